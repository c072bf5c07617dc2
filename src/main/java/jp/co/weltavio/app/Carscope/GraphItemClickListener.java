package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

/**
 * Forwards the chosen list index to the graph's showGraphPicker.
 */
final class GraphItemClickListener implements DialogInterface.OnClickListener {

    final CarscopeGraph graph;

    GraphItemClickListener(CarscopeGraph carscopeGraph) { graph = carscopeGraph; }

    @Override
    public final void onClick(DialogInterface dialog, int which) { graph.showGraphPicker(which); }

}
