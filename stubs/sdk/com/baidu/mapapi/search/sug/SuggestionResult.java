// Stand-in for the Baidu search SDK's SuggestionResult: the completions of a typed keyword.
package com.baidu.mapapi.search.sug;

import java.util.List;

public class SuggestionResult {
    public static class SuggestionInfo {
        public String key;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
