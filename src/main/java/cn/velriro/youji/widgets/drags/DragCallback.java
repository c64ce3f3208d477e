package cn.velriro.youji.widgets.drags;

/**
 * Told when a DragGridView drag starts and when the finger is lifted.
 */
public interface DragCallback {

    void startDrag(int position);

    void endDrag(int position);
}
