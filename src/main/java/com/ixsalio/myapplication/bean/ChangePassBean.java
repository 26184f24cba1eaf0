/*
 * Has no fields, so reading a response into it keeps none of the body.
 */
package com.ixsalio.myapplication.bean;

public class ChangePassBean {

}
