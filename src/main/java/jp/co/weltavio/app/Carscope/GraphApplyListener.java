package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import java.util.List;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

/**
 * Puts the selected type into slot position. A slot already showing that type gets
 * previousDisplayType instead, so no type shows twice.
 */
final class GraphApplyListener implements DialogInterface.OnClickListener {

    final CarscopeGraph graph;
    private final List<GaugeRenderer> items;
    private final int position;

    GraphApplyListener(CarscopeGraph carscopeGraph, List<GaugeRenderer> graphics, int index) {
        graph    = carscopeGraph;
        items    = graphics;
        position = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // selectedChoice must be a valid index into items.
        final GaugeRenderer graphic = items.get(graph.selectedChoice);
        // 同じ種類を表示中の別スロットがあれば入れ替える
        for (int index = 0; index < graph.gauges.length; ++index) {
            if (index != position && graph.gauges[index].getDisplayType() == graphic.getDisplayType()) {
                // Only the first matching slot is swapped.
                graph.setDisplayType(index, graph.previousDisplayType);
                break;
            }
        }
        graph.setDisplayType(position, graphic.getDisplayType());
        graph.refreshGraphs();
        graph.dialogShown = false;
    }

}
