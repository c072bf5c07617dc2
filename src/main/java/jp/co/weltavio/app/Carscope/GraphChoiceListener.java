/*
 * Stores each tapped choice index in selectedIndex2, which GraphApplyListener reads when the
 * choice is applied.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

final class GraphChoiceListener implements DialogInterface.OnClickListener {

    final CarscopeGraph graph;

    GraphChoiceListener(CarscopeGraph carscopeGraph) { graph = carscopeGraph; }

    @Override
    public final void onClick(DialogInterface dialog, int which) { graph.selectedIndex2 = which; }

}
