package com.zenvera.btle.dialog;

public interface Custom_DialogListener
{
    /**
     * The payload depends on the dialog. PickerDialog passes its int[2] wheel values.
     */
    public void dialog_btn_ok(Object object);// 확인버튼 클릭시
    public void dialog_btn_cancel();          // 취소버튼 클릭시
}
