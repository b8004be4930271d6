/*
 * Sorts the members of each class in place: every member first gets an index letter written onto
 * it, then the list is reordered with teachers ahead and the rest by letter. The letters are
 * stored before sorting because the comparator compares those stored letters, not the names.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.text.TextUtils;

import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;
import com.brinevan.ccschool.util.PinyinUtils;

import java.util.Collections;
import java.util.List;

/**
 * Orders the address book that the school server sends.
 */
public class DataUtil {

    /**
     * Within each class, teachers come first (under the letter "老师"), then everybody else by the
     * first letter of the name's pinyin ("#" for names that do not start with a letter). The order of
     * the classes is kept, so a class's position means the same class on every screen.
     */
    public static void sortByTeacher(List<ChatGroupInfo> groups) {
        // A null list is left alone, and a class whose member list is null is skipped.
        if (groups == null) {
            return;
        }
        for (ChatGroupInfo group : groups) {
            List<ChatFriendInfo> friends = group.getChatFriendInfos();
            if (friends == null) {
                continue;
            }
            for (ChatFriendInfo friend : friends) {
                // An isTeacher of 1 marks a teacher; a non-teacher named "张三" gets "Z".
                friend.setLetters(friend.getIsTeacher() == 1 ? "老师" : firstLetter(friend.getFriendName()));
            }
            // Collections.sort is stable, so all teachers, and members that share a letter, keep
            // the order the server sent.
            Collections.sort(friends, (a, b) -> {
                if (a.getIsTeacher() != b.getIsTeacher()) {
                    return a.getIsTeacher() == 1 ? -1 : 1;
                }
                if (a.getLetters().equals(b.getLetters())) {
                    return 0;
                }
                // "#" goes after the letters
                if (a.getLetters().equals("#")) {
                    return 1;
                }
                if (b.getLetters().equals("#")) {
                    return -1;
                }
                return a.getLetters().compareTo(b.getLetters());
            });
        }
    }

    /**
     * Takes the first pinyin initial and upper-cases it: "张三" gives "zs", so "Z"; "123" gives "1",
     * which is not A to Z, so "#"; null or empty also gives "#".
     */
    private static String firstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String pinyin = PinyinUtils.getPinyin(name);
        String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
