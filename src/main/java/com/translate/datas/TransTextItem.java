/*
 * One stored translation: the source text and its translation with both language codes, kept in
 * the TRANS_TEXT_ITEM table by TransTextItemDao, which reads and writes these fields directly.
 */
package com.translate.datas;

public class TransTextItem {
    public Long id;
    public String srcText;
    public String dstText;
    public String srcLang;
    public String dstLang;

    public TransTextItem() {
    }
}
