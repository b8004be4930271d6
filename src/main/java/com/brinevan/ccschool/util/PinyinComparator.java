/*
 * Compares the index letters as strings and treats a null letter as "#". "#" ranks after every
 * other letter, so "B" against "#" gives -1, and "A" against "B" gives the negative result of
 * compareTo.
 */
package com.brinevan.ccschool.util;

import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;

import java.util.Comparator;

/**
 * Orders items by their index letter, A to Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<PinyinBaseInfo> {

    @Override
    public int compare(PinyinBaseInfo o1, PinyinBaseInfo o2) {
        String l1 = o1.getLetters() == null ? "#" : o1.getLetters();
        String l2 = o2.getLetters() == null ? "#" : o2.getLetters();
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
