/*
 * Runnable that captures one string and writes it to its renderer's valueView when run, so the
 * update can be queued.
 */
package jp.co.weltavio.app.Carscope.gauge;

final class TextSetter implements Runnable {
	
	private final String text;
	
	final GaugeRenderer owner;
	
	TextSetter(GaugeRenderer renderer, String text) {
		owner = renderer;
		this.text = text;
	}
	
	@Override
	public final void run() {
		this.owner.valueView.setText(text);
	}
	
}
