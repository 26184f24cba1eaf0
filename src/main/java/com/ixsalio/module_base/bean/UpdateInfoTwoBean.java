package com.ixsalio.module_base.bean;

/**
 * Reply to the platform update; nothing in it is read.
 */
public class UpdateInfoTwoBean {
}
