// Stand-in for Brigadier's command builders and tree nodes: one class is both.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

public class ArgumentBuilder {

	final String name;
	final boolean argument;
	final List<ArgumentBuilder> children = new ArrayList<>();
	ToIntFunction<CommandContext<?>> command;
	BiFunction<CommandContext<?>, SuggestionsBuilder, CompletableFuture<Suggestions>> suggestions;

	public ArgumentBuilder(String name, boolean argument) {
		this.name = name;
		this.argument = argument;
	}

	public ArgumentBuilder then(ArgumentBuilder child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder executes(ToIntFunction<CommandContext<?>> command) {
		this.command = command;
		return this;
	}

	/**
	 * Brigadier has suggests only on argument builders; here any node takes one, but only argument
	 * nodes use it.
	 */
	public ArgumentBuilder suggests(BiFunction<CommandContext<?>, SuggestionsBuilder, CompletableFuture<Suggestions>> suggestions) {
		this.suggestions = suggestions;
		return this;
	}
}
