package jp.co.weltavio.app.Carscope.setting;

/**
 * Scrolls to the end of the list view.
 */
final class ScrollToEndRunnable implements Runnable {
	/**
	 * Parent object.
	 */
	final FinishTimerTask parent;
	/**
	 * Get the instance.
	 * @param parent The parent.
	 */
	ScrollToEndRunnable(FinishTimerTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Selects the last item; with an empty item list the position passed is -1.
		parent.setting.listView.setSelection(parent.setting.items.size() - 1);
        parent.setting.refreshList();
        // Scrolled once: the next timer run closes the screen.
        parent.setting.scrolledToEnd = true;
	}
}
