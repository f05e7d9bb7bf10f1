// Stand-in for Brigadier's dispatcher: runs typed commands and lists completions over the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;

public class CommandDispatcher {

	private final ArgumentBuilder root = new ArgumentBuilder("", false);

	public void register(ArgumentBuilder command) {
		root.then(command);
	}

	public int execute(String input) {
		CommandContext<Object> context = new CommandContext<>();
		ArgumentBuilder node = root;
		for (String word : input.split(" ")) node = child(node, word, context);
		if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
		return node.command.applyAsInt(context);
	}

	public List<String> complete(String input) {
		CommandContext<Object> context = new CommandContext<>();
		String[] words = input.split(" ", -1);
		ArgumentBuilder node = root;
		for (int i = 0; i < words.length - 1; i++) node = child(node, words[i], context);
		SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
		for (ArgumentBuilder child : node.children) {
			if (!child.argument) builder.suggest(child.name);
			else if (child.suggestions != null) child.suggestions.apply(context, builder);
		}
		return builder.buildFuture().join().list();
	}

	/**
	 * Children are tried in order and an argument takes any word, so one listed before a literal
	 * hides it; Brigadier prefers a matching literal.
	 */
	private static ArgumentBuilder child(ArgumentBuilder node, String word, CommandContext<?> context) {
		for (ArgumentBuilder child : node.children) {
			if (child.argument) context.arguments.put(child.name, word);
			if (child.argument || child.name.equals(word)) return child;
		}
		throw new IllegalArgumentException("Unknown command: " + word);
	}
}
