package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import java.util.List;

import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

/**
 * Puts the selected type into slot position. A slot already showing that type gets
 * the type this slot showed before instead, so no type shows twice.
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
        // selectedIndex2 must be a valid index into items.
        final GaugeRenderer graphic = items.get(graph.selectedIndex2);
        // 同じ種類を表示中の別スロットがあれば入れ替える
        for (int index = 0; index < graph.graphMeters.length; ++index) {
            if (index != position && graph.graphMeters[index].getDisplayType() == graphic.getDisplayType()) {
                // Only the first matching slot is swapped.
                graph.saveGraphSelection(index, graph.graphMeters[position].getDisplayType());
                break;
            }
        }
        graph.saveGraphSelection(position, graphic.getDisplayType());
        graph.refreshData();
        graph.dialogOpen = false;
    }

}
