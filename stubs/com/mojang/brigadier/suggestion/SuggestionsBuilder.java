// Stand-in for Brigadier's suggestions builder: keeps the words that start with what was typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {

	private final String typed;
	private final List<String> list = new ArrayList<>();

	public SuggestionsBuilder(String typed) {
		this.typed = typed;
	}

	public SuggestionsBuilder suggest(String text) {
		// This filters by prefix; Brigadier's builder does no such filtering.
		if (text.startsWith(typed)) list.add(text);
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(new Suggestions(list));
	}
}
