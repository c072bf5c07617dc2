package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

/**
 * Clears the graph's dialogShowing flag whichever dialog button is pressed.
 */
final class GraphDialogClickListener implements DialogInterface.OnClickListener {
	final CarscopeGraph graph;
	GraphDialogClickListener(CarscopeGraph g) { this.graph = g; }
	@Override
	public final void onClick(DialogInterface dialog, int id) { graph.dialogShowing = false; }
}
