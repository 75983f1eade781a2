// Stand-in for the NIM SDK's search keyword tokenizer.
package com.netease.nimlib.search.core.query.parser;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 关键词切分：空白分隔的词，引号内的词组；second 表示是否为词组
 */
public final class SearchTokenizer {

    private SearchTokenizer() {
    }

    public static List<Pair<String, Boolean>> tokenize(String keyword) {
        List<Pair<String, Boolean>> tokens = new ArrayList<>();
        String[] parts = keyword.toLowerCase(Locale.ROOT).split("\"", -1);
        for (int i = 0; i < parts.length; i++) {
            // 奇数段在引号内，是词组（未闭合的引号也算）
            if (i % 2 == 1) {
                String phrase = parts[i].trim();
                if (!phrase.isEmpty()) {
                    tokens.add(new Pair<>(phrase, true));
                }
                continue;
            }
            for (String word : parts[i].trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    // 索引中每个汉字单独成词，多个汉字的词按词组查
                    tokens.add(new Pair<>(word, word.length() > 1 && hasIdeograph(word)));
                }
            }
        }
        return tokens;
    }

    private static boolean hasIdeograph(String word) {
        for (int i = 0; i < word.length(); i++) {
            if (Character.isIdeographic(word.codePointAt(i))) {
                return true;
            }
        }
        return false;
    }
}
