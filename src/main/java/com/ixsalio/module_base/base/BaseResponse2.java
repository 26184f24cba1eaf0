package com.ixsalio.module_base.base;

/**
 * Reply made of a code, a message and a payload of type T under "data"; only named in
 * MainPageApi.getSchAreaList, which nothing calls.
 */
public class BaseResponse2<T> {
}
