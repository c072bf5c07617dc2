/*
 * Holds a one-slot argument array and a Formatter writing into its own StringBuilder.
 */
package jp.co.weltavio.app.Carscope.setting;

import java.util.Formatter;

final class FormatterHolder implements FormatterSource {
	final Object[] args = new Object[1];
	final StringBuilder buffer = new StringBuilder();
	final Formatter formatter = new Formatter(this.buffer);
}
