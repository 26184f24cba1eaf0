/*
 * Builds HTML text in which each occurrence of the given keywords is wrapped in a colored font
 * tag. filterString finds the earliest keyword, appends the text before it and the highlighted
 * match to resStr, then recurses on the rest until no keyword is found. The caller's list is
 * changed, because keywords absent from the text are removed from it.
 */
package com.ixsalio.module_base.util;

import java.util.List;

public class StringFilterUtil {
    /**
     * 过滤出list中第一个需要部分元素，并按照文本指示器规则改变文字颜色，并返回序列化对象
     *
     * @param editString 需要处理的文本
     * @param inputLst   /过滤组件
     * @param resStr     /返回对象
     * @return stringBuffer
     */
    public static StringBuffer filterString(String editString, List<String> inputLst, StringBuffer resStr) {
        int markerIndex = editString.length();
        //过滤组元素
        String markerString = "";
        //循环判断，过滤出最先出现的元素
        for (int i = inputLst.size() - 1; i >= 0; i--) {
            String f = inputLst.get(i);
            int index = editString.indexOf(f);
            if (index == -1) {
                //移除该元素
                inputLst.remove(i);
            } else {
                if (index < markerIndex) {
                    markerString = f;
                    markerIndex = index;
                }
            }
        }
        //如果是默认记录则表示没有进行过滤，否则过滤过组件进行截断
        if (markerIndex == editString.length()) {
            resStr.append(editString);
        } else {
            //按照字段的规则进行修饰
            resStr.append(editString.substring(0, markerIndex));
            //高亮匹配到的元素
            resStr.append("<font color='#F75316'>" + editString.substring(markerIndex, markerString.length() + markerIndex) + "</font>");
            String suffixstring = editString.substring(markerIndex + markerString.length(), editString.length());
            // For "abcab" with ["b"], the first call appends "a" and a highlighted "b", then
            // recurses on "cab". That call appends "ca" and a highlighted "b", and the final call
            // on "" appends nothing more.
            filterString(suffixstring, inputLst, resStr);
        }
        return resStr;
    }


}
