/*
 * Holds a fixed list of part names and filters it with a fuzzy search: the query's characters must
 * appear in the same order within a name, ignoring case, whitespace, underscores and hyphens. main
 * prints the results of three sample queries.
 */
package com.gs.chipsetting.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class test {

	/**
	 * Insertion order is also the order of results. The list is only handed out as an unmodifiable
	 * view or as a filtered copy.
	 */
	private static final List<String> seriesList = new ArrayList<>();

	
	static {
		seriesList.add("GS32F0039");
		seriesList.add("GS32F0039H");
		seriesList.add("GS32F0039H1");
		seriesList.add("GS32F0039P");
		seriesList.add("GS32F0039P1");
		seriesList.add("GS32F0049");
		seriesList.add("GS32F0049H");
		seriesList.add("GS32F0049H1");
		seriesList.add("GS32FMT5800");
		seriesList.add("GS32FMT5000A");
		seriesList.add("GS32F0025A");
		seriesList.add("GS32F0039-Q");
		seriesList.add("GS32F0039H-Q");
		seriesList.add("GS32F0038-Q");
		seriesList.add("GS32F0025");
		seriesList.add("GS32F0025H");
		seriesList.add("GS32F00157");
		seriesList.add("GS32F00157H");
		seriesList.add("GS32F00137");
		seriesList.add("GS32F00137H");
		seriesList.add("GS32F035");
		seriesList.add("GS32F035H");
		seriesList.add("GS32F035P");
		seriesList.add("GS32F0039A");
		seriesList.add("GS32F0049A");
		seriesList.add("GS32FP55A");
		seriesList.add("GS32FMT5000");
		seriesList.add("GS32FMT4000");
		seriesList.add("GS32F00157-Q");
		seriesList.add("GS32FPW3600");
		seriesList.add("GS32FPW3300");
		seriesList.add("GS32F075");
		seriesList.add("GS32F075D");
		seriesList.add("GS32F379S");
		seriesList.add("GS32F377S");
		seriesList.add("GS32F374S");
		seriesList.add("GS32F379SH");
		seriesList.add("GS32F377SH");
		seriesList.add("GS32F374SH");
		seriesList.add("GS32F379SH1");
		seriesList.add("GS32F377SH1");
		seriesList.add("GS32F374SH1");
		seriesList.add("GS32F379D");
		seriesList.add("GS32F377D");
		seriesList.add("GS32F374D");
		seriesList.add("GS32F379DH");
		seriesList.add("GS32F377DH");
		seriesList.add("GS32F374DH");
		seriesList.add("GS32F379DH1");
		seriesList.add("GS32F377DH1");
		seriesList.add("GS32F374DH1");
		seriesList.add("GS32FP65SK");
		seriesList.add("GS32FP65SKH");
		seriesList.add("GS32FP65SKH1");
		seriesList.add("GS32FP65DK");
		seriesList.add("GS32FP65DKH");
		seriesList.add("GS32FP65DKH1");
		seriesList.add("GS32F388DA");
		seriesList.add("GS32F388SX");
		seriesList.add("GS32F379DX");
		seriesList.add("GS32FP65SKX");
	}

	

	public static List<String> getSearchSeries(String searchStr) {
		// A null, blank or "*" query returns the whole list.
		if (searchStr == null || searchStr.strip().isEmpty() || searchStr.strip().equals("*")) {
			return Collections.unmodifiableList(seriesList);
		}
		return filterList(searchStr.strip());
	}

	private static List<String> filterList(String matchStr) {
		String cleanedMatchStr = cleanString(matchStr);  
		// A query made only of underscores or hyphens, such as "_-", cleans to "" and returns no
		// matches, unlike a blank query, which returns everything.
		if (cleanedMatchStr.isEmpty()) {
			return Collections.emptyList();
		}
		return seriesList.stream().filter(item -> isSubsequenceMatch(item, cleanedMatchStr))
				.collect(Collectors.toList());
	}

	private static String cleanString(String str) {
		// For example, "GS32F0039-Q" becomes "gs32f0039q".
		return str.toLowerCase().replaceAll("[\\s_-]", "");
	}

	private static boolean isSubsequenceMatch(String target, String matchStr) {
		String cleanedTarget = cleanString(target); 

		int targetIndex = 0;
		for (int matchIndex = 0; matchIndex < matchStr.length(); matchIndex++) {
			// Each character is searched for from just after the previous match. For example,
			// "377" against "gs32f377s" finds '3' at 2, '7' at 6 and '7' at 7, so it matches;
			// "gs32f0039" has no '7' and fails.
			targetIndex = cleanedTarget.indexOf(matchStr.charAt(matchIndex), targetIndex);

			if (targetIndex == -1) {
				return false;
			}

			targetIndex++;
		}

		return true;
	}

	public static void main(String[] args) {
		
		// "" prints every name; "m5" keeps names with an 'm' followed later by a '5', such as
		// GS32FMT5800.
		System.out.println(getSearchSeries(""));
		System.out.println(getSearchSeries("377"));
		System.out.println(getSearchSeries("m5"));
	}

}
