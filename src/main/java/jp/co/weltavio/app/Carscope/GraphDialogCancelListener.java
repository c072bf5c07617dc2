package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

/**
 * Clears dialogOpen when the dialog is cancelled without a button press.
 */
final class GraphDialogCancelListener implements DialogInterface.OnCancelListener {
	final CarscopeGraph graph;
	GraphDialogCancelListener(CarscopeGraph g) { this.graph = g; }
	@Override
	public final void onCancel(DialogInterface dialog) { graph.dialogOpen = false; }
}
