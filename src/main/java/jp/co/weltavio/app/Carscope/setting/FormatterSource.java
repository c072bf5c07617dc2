/*
 * Marker interface with no members; FormatterHolder implements it.
 */
package jp.co.weltavio.app.Carscope.setting;

public interface FormatterSource {
}
