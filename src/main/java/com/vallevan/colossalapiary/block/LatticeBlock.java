package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.shell.PartType;

/**
 * The see-through casing. Its properties (no occlusion, not view-blocking) do the work.
 */
public class LatticeBlock extends ApiaryPartBlock {
    public LatticeBlock(Properties properties, PartType partType) {
        super(properties, partType);
    }
}
