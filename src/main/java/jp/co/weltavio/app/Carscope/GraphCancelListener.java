package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

/**
 * Clears dialogOpen when the dialog is cancelled rather than confirmed.
 */
final class GraphCancelListener implements DialogInterface.OnCancelListener {

    final CarscopeGraph graph;

    GraphCancelListener(CarscopeGraph carscopeGraph) { graph = carscopeGraph; }

    @Override
    public final void onCancel(DialogInterface dialog) { graph.dialogOpen = false; }

}
