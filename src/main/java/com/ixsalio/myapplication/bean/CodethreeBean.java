/*
 * Fieldless type; a response read into it keeps no data.
 */
package com.ixsalio.myapplication.bean;

public class CodethreeBean {

}
