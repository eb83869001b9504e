/*
 * Validates a card number of length 18 or 15 and throws IllegalArgumentException with a short
 * reason at the first failed rule. Only on success does it return the three inputs as a JSON
 * object; ai and name are not checked.
 */
package com.dalraria.football.util;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class EncryptUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验身份证号, 不合法时抛出 IllegalArgumentException; 合法时返回游戏提交的实名信息
     */
    public static String checkID(String num, String name, String cardId) {
        if (cardId.length() == 18) {
            // 18 characters: the first 17 must be digits, positions 6 to 13 a real yyyyMMdd date,
            // and the last must match the weighted checksum.
            String body = cardId.substring(0, 17);
            checkDigits(body);
            checkBirthday(cardId.substring(6, 14), "yyyyMMdd");
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each digit times its weight is summed, and sum % 11 indexes CHECK_CODES, so a sum of
            // 13 gives index 2, which is 'X'. The comparison is exact, so a lowercase 'x' fails.
            if (CHECK_CODES.charAt(sum % 11) != cardId.charAt(17)) {
                throw new IllegalArgumentException("bad check character");
            }
        } else if (cardId.length() == 15) {
            checkDigits(cardId);
            // 15 characters: all digits, with positions 6 to 11 read as yyMMdd after "19" is put
            // in front; there is no check character.
            checkBirthday("19" + cardId.substring(6, 12), "yyyyMMdd");
        } else {
            throw new IllegalArgumentException("bad length");
        }
        // LinkedHashMap keeps ai, name and idNum in that order in the JSON.
        Map<String, String> record = new LinkedHashMap<>();
        record.put("ai", num);
        record.put("name", name);
        record.put("idNum", cardId);
        return new Gson().toJson(record);
    }

    private static void checkDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Only ASCII 0 to 9 pass.
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                throw new IllegalArgumentException("not a digit");
            }
        }
    }

    private static void checkBirthday(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            format.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad birthday");
        }
    }
}
