package com.selvaria.wildlifephotoframes.sendboxview;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxPointers pressed pointers, in the order in
 * which the event lists them, so that SandboxView can tell how they moved since the last event.
 */
public class TouchManager {

    private final int maxPointers;
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;
    private final int[] pointerIds;
    private int pressCount = 0;

    public TouchManager(int maxPointers) {
        this.maxPointers = maxPointers;
        points = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
        pointerIds = new int[maxPointers];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        // The pointer that goes up in this event is no longer pressed.
        int liftedIndex = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                ? event.getActionIndex() : -1;

        int count = 0;
        // Pointers past maxPointers are dropped. The lifted pointer takes no slot, so the used
        // slots always stay packed from 0.
        for (int i = 0; i < event.getPointerCount() && count < maxPointers; i++) {
            if (i == liftedIndex) {
                continue;
            }
            Vector2D point = new Vector2D(event.getX(i), event.getY(i));
            // A slot that now holds another pointer starts from that pointer's own position, so
            // the photo does not jump when a finger lifts or lands.
            boolean samePointer = count < pressCount && pointerIds[count] == event.getPointerId(i);
            // If the first of two fingers lifts, pointer id 1 moves from slot 1 to slot 0. Slot 0
            // held id 0, so its previous point equals its current one and the delta is 0.
            previousPoints[count] = samePointer ? points[count] : point;
            points[count] = point;
            pointerIds[count] = event.getPointerId(i);
            count++;
        }
        // Slots from count upward are cleared, so getPoint beyond getPressCount returns null.
        for (int i = count; i < maxPointers; i++) {
            points[i] = null;
            previousPoints[i] = null;
        }
        // On ACTION_UP the last pointer is skipped, so the count drops to 0.
        pressCount = count;
    }

    public int getPressCount() {
        return pressCount;
    }

    public Vector2D getPoint(int index) {
        return points[index];
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index];
    }

    /**
     * How far the pointer moved since the last event.
     */
    public Vector2D moveDelta(int index) {
        // Pass only indexes below getPressCount; higher slots are null.
        return Vector2D.subtract(points[index], previousPoints[index]);
    }

    /**
     * The vector from pointer a to pointer b.
     */
    public Vector2D getVector(int a, int b) {
        return Vector2D.subtract(points[b], points[a]);
    }

    public Vector2D getPreviousVector(int a, int b) {
        return Vector2D.subtract(previousPoints[b], previousPoints[a]);
    }
}
