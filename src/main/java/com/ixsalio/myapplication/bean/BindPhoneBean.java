/*
 * Response type for binding a phone that adds no fields to BaseResponse.
 */
package com.ixsalio.myapplication.bean;

import com.ixsalio.module_base.base.BaseResponse;

public class BindPhoneBean extends BaseResponse {
}
