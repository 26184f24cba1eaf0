/*
 * Has no fields, so a response read into it keeps none of the body.
 */
package com.ixsalio.myapplication.bean;

public class CodeBean {

}
