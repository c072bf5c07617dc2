package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

/**
 * Clears the graph's dialogOpen flag whichever dialog button is pressed.
 */
final class GraphDialogClickListener implements DialogInterface.OnClickListener {
	final CarscopeGraph graph;
	GraphDialogClickListener(CarscopeGraph g) { this.graph = g; }
	@Override
	public final void onClick(DialogInterface dialog, int id) { graph.dialogOpen = false; }
}
