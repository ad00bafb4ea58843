// Stand-in for the Baidu search SDK's SuggestionSearch: holds the listener. The app never asks for
// suggestions (it has no requestSuggestion call), so this stand-in has nothing to answer.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
