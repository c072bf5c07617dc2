/*
 * Plain holder pairing a renderer with a scale value and minimum and maximum steps; only code in
 * this package can construct it.
 */
package jp.co.weltavio.app.Carscope.gauge;

public final class ScaleParams {
	
	final GaugeRenderer owner;
	
	public float scale;
	
	public float minStep;
	
	public float maxStep;
	
	ScaleParams(GaugeRenderer renderer, float scale, float minStep, 
			float maxStep) {
		this.owner = renderer;
		this.scale = scale;
		this.minStep = minStep;
		this.maxStep = maxStep;
	}
}
