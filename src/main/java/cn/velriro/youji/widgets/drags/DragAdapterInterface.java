package cn.velriro.youji.widgets.drags;

/**
 * Adapter side of DragGridView: moves the item at from to to and refreshes.
 */
public interface DragAdapterInterface {

    void reOrder(int from, int to);
}
