/*
 * Three lookup tables, built once when the class is initialised, map enum ordinals to case numbers
 * starting at 1. One covers SurfaceEvent and two cover different subsets of CaptureState. Any slot
 * left unassigned reads 0.
 */
package dorrorex.app.composer;

import dorrorex.app.model.enums.SurfaceEvent;

public final class RecordingSwitchMaps {
    public static final int[] $SwitchMap$dorrorex$app$model$camera$SurfaceEvent = new int[SurfaceEvent.values().length];
    public static final int[] $SwitchMap$dorrorex$app$composer$CaptureEvent;
    public static final int[] $SwitchMap$dorrorex$app$composer$CaptureEvent$;

    static {
        $SwitchMap$dorrorex$app$model$camera$SurfaceEvent[SurfaceEvent.SURFACE_CREATED.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$camera$SurfaceEvent[SurfaceEvent.SURFACE_CHANGED.ordinal()] = 2;
        // Full CaptureState length, but only the three assignments below are set. VIDEO_START,
        // VIDEO_END and PHOTO_END therefore read 0 here.
        $SwitchMap$dorrorex$app$composer$CaptureEvent = new int[CaptureState.values().length];
        $SwitchMap$dorrorex$app$composer$CaptureEvent[CaptureState.MASK_VIDEO_CANCEL.ordinal()] = 1;
        $SwitchMap$dorrorex$app$composer$CaptureEvent[CaptureState.VIDEO_CANCEL.ordinal()] = 2;
        $SwitchMap$dorrorex$app$composer$CaptureEvent[CaptureState.MASK_VIDEO_CONTINUE.ordinal()] = 3;
        // A second CaptureState table with its own numbering. VIDEO_CANCEL appears in both tables
        // and maps to 2 in each, while MASK_VIDEO_CANCEL and MASK_VIDEO_CONTINUE read 0 here.
        $SwitchMap$dorrorex$app$composer$CaptureEvent$ = new int[CaptureState.values().length];
        $SwitchMap$dorrorex$app$composer$CaptureEvent$[CaptureState.VIDEO_START.ordinal()] = 1;
        $SwitchMap$dorrorex$app$composer$CaptureEvent$[CaptureState.VIDEO_CANCEL.ordinal()] = 2;
        $SwitchMap$dorrorex$app$composer$CaptureEvent$[CaptureState.VIDEO_END.ordinal()] = 3;
        $SwitchMap$dorrorex$app$composer$CaptureEvent$[CaptureState.PHOTO_END.ordinal()] = 4;
    }
}
