/*
 * Plain holder for one single-choice option. flag is a string, so selection is read by comparing
 * it with the text true. Every field starts as null or 0.
 */
package com.melnetor.e.tools.sort;

/**
 * 单选弹框的一项：名称、编号，flag为"true"表示已选中
 */
public class OneSelectPopupModel {
    private String name;
    private int num;
    private String flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
