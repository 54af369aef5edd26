/*
 * Builds int tables once in the static initializer, indexed by enum ordinal, so a switch can
 * branch on a case number. Each listed constant gets a number from 1 up, and every constant not
 * listed keeps 0, which matches no numbered case. Field names do not always match the enum that
 * sizes and indexes them, so read the initializer to find the enum. Several tables repeat the same
 * mapping under separate fields.
 */
package dorrorex.app.interfaces;

import dorrorex.app.model.condition.CrowdLevel;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.model.condition.SurfaceTexture2;
import dorrorex.app.model.condition.WaveType;
import dorrorex.app.model.condition.WaveHeight;
import dorrorex.app.model.condition.SurfaceWetness;
import dorrorex.app.model.condition.WindDirection;
import dorrorex.app.model.condition.WindSpeed;

// Ordinal lookup tables used by switch statements over the condition enums.
public final class ModelSwitchMaps {
    /**
     * Sized by CrowdLevel at declaration; the other tables are allocated inside the static block,
     * each just before its entries are written.
     */
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$Crowdedness = new int[CrowdLevel.values().length];
    /**
     * Each of the three FunFactor tables is sized and indexed by Rating, not by a type of that
     * name.
     */
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$FunFactor;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$FunFactor$;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$FunFactor$$;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$Smoothness;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$Wetness;
    /**
     * All three WaveHeight tables use the WaveHeight enum but with different numbering, so a
     * switch must read the table it was written against.
     */
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$WaveHeight;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$WaveHeight$;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$;
    /**
     * Indexed by WaveType, despite the field name.
     */
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$SurfaceTexture;
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$WindDirection;
    /**
     * Indexed by WindSpeed.
     */
    public static final int[] $SwitchMap$dorrorex$app$model$conditions$WindStrength;

    static {
        // CROWDED 1, FEW_PEOPLE 2, FULL 3: the numbers follow alphabetical order of the names.
        $SwitchMap$dorrorex$app$model$conditions$Crowdedness[CrowdLevel.CROWDED.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$Crowdedness[CrowdLevel.FEW_PEOPLE.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$Crowdedness[CrowdLevel.FULL.ordinal()] = 3;
        // The three Rating tables hold identical numbers, AVERAGE 1, AWESOME 2 and FUN 3, so a
        // constant such as FUN reads 3 from any of them.
        $SwitchMap$dorrorex$app$model$conditions$FunFactor = new int[Rating.values().length];
        $SwitchMap$dorrorex$app$model$conditions$FunFactor[Rating.AVERAGE.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor[Rating.AWESOME.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor[Rating.FUN.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$ = new int[Rating.values().length];
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$[Rating.AVERAGE.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$[Rating.AWESOME.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$[Rating.FUN.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$$ = new int[Rating.values().length];
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$$[Rating.AVERAGE.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$$[Rating.AWESOME.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$FunFactor$$[Rating.FUN.ordinal()] = 3;
        // Only SMOOTH and ROUGH get numbers, 1 and 2; any other SurfaceTexture2 constant reads 0.
        $SwitchMap$dorrorex$app$model$conditions$Smoothness = new int[SurfaceTexture2.values().length];
        $SwitchMap$dorrorex$app$model$conditions$Smoothness[SurfaceTexture2.SMOOTH.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$Smoothness[SurfaceTexture2.ROUGH.ordinal()] = 2;
        // Four SurfaceWetness values, numbered in alphabetical order of their names, from DRY 1
        // through WET 4.
        $SwitchMap$dorrorex$app$model$conditions$Wetness = new int[SurfaceWetness.values().length];
        $SwitchMap$dorrorex$app$model$conditions$Wetness[SurfaceWetness.DRY.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$Wetness[SurfaceWetness.SLIGHTLY_WET.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$Wetness[SurfaceWetness.VERY_WET.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$Wetness[SurfaceWetness.WET.ordinal()] = 4;
        // Alphabetical numbering of eight names, from CHEST 1 up to SHOULDER 8; WAIST is not
        // listed, so WAIST reads 0 here.
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight = new int[WaveHeight.values().length];
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.CHEST.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.FLAT.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.HEAD.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.HEAD_PLUS_1.ordinal()] = 4;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.HEAD_PLUS_2.ordinal()] = 5;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.HEAD_PLUS_3.ordinal()] = 6;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.KNEE.ordinal()] = 7;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight[WaveHeight.SHOULDER.ordinal()] = 8;
        // Numbered FLAT 1, KNEE 2, WAIST 3 and so on up to HEAD_PLUS_2 8, so HEAD reads 6;
        // HEAD_PLUS_3 is not listed and reads 0.
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$ = new int[WaveHeight.values().length];
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.FLAT.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.KNEE.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.WAIST.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.CHEST.ordinal()] = 4;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.SHOULDER.ordinal()] = 5;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.HEAD.ordinal()] = 6;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.HEAD_PLUS_1.ordinal()] = 7;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$[WaveHeight.HEAD_PLUS_2.ordinal()] = 8;
        // Same numbering as the table above, built as a separate array; for example, CHEST reads 4
        // from both.
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$ = new int[WaveHeight.values().length];
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.FLAT.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.KNEE.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.WAIST.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.CHEST.ordinal()] = 4;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.SHOULDER.ordinal()] = 5;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.HEAD.ordinal()] = 6;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.HEAD_PLUS_1.ordinal()] = 7;
        $SwitchMap$dorrorex$app$model$conditions$WaveHeight$$[WaveHeight.HEAD_PLUS_2.ordinal()] = 8;
        // CHOPPY 1, GLASSY 2, TEXTURED 3, all from the WaveType enum.
        $SwitchMap$dorrorex$app$model$conditions$SurfaceTexture = new int[WaveType.values().length];
        $SwitchMap$dorrorex$app$model$conditions$SurfaceTexture[WaveType.CHOPPY.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$SurfaceTexture[WaveType.GLASSY.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$SurfaceTexture[WaveType.TEXTURED.ordinal()] = 3;
        // Only OFF_SHORE and ON_SHORE are numbered; any other WindDirection constant reads 0.
        $SwitchMap$dorrorex$app$model$conditions$WindDirection = new int[WindDirection.values().length];
        $SwitchMap$dorrorex$app$model$conditions$WindDirection[WindDirection.OFF_SHORE.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$WindDirection[WindDirection.ON_SHORE.ordinal()] = 2;
        // Five WindSpeed names numbered alphabetically, from CALM 1 through STRONG 5; NONE reads
        // 4, between FURIOUS and STRONG.
        $SwitchMap$dorrorex$app$model$conditions$WindStrength = new int[WindSpeed.values().length];
        $SwitchMap$dorrorex$app$model$conditions$WindStrength[WindSpeed.CALM.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$conditions$WindStrength[WindSpeed.CRAZY.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$conditions$WindStrength[WindSpeed.FURIOUS.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$conditions$WindStrength[WindSpeed.NONE.ordinal()] = 4;
        $SwitchMap$dorrorex$app$model$conditions$WindStrength[WindSpeed.STRONG.ordinal()] = 5;
    }
}
