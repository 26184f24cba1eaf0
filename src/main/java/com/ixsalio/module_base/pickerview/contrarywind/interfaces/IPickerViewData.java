/*
 * Supplies the text a picker displays for one data item.
 */
package com.ixsalio.module_base.pickerview.contrarywind.interfaces;

public interface IPickerViewData {


    String getPickerViewText();
}
