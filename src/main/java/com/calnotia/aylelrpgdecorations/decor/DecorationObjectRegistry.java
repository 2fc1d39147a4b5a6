/*
 * Defines a fixed catalog of seasonal decoration objects and registers a block and a block item
 * for each one through Forge deferred registers, along with a shared part block, a snow layer
 * block, two block entity types and a creative tab. Each DecorObject constant carries its own
 * data: rarity, light level, storage rows, placement, sound, a pixel box, extra block offsets, a
 * lit flag and a season. Class initialization runs the static field initializers in textual order
 * and then the static loop. That loop fills DECOR_BLOCKS and DECOR_ITEMS with lazy suppliers. The
 * block entity types and the creative tab later read those two maps. None of the entries are
 * created until register attaches the four deferred registers to the mod event bus.
 */
package com.calnotia.aylelrpgdecorations.decor;

import com.calnotia.aylelrpgleveling.api.style.TooltipStyle;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Static-only holder; the private constructor at the end prevents instances.
 */
public final class DecorationObjectRegistry {
    /**
     * Chooses which block class the static loop builds for an object. FLOOR, WALL and HANGING have
     * no case of their own there and fall to the default DecorationBlock. SNOW also selects the
     * blocks that get the snowfall crystal block entity.
     */
    public enum Placement {
        FLOOR,
        WALL,
        HANGING,
        RUG,
        TABLE,
        GARLAND,
        MUG,
        CANDLE,
        GIFT,
        SNOW
    }

    /**
     * Each DecorObject constant in this file uses CHRISTMAS, the only constant, whose key string
     * is "christmas".
     */
    public enum Season {
        CHRISTMAS("christmas");

        /**
         * Holds a plain lowercase string per season. Nothing in this class reads it.
         */
        public final String configKey;

        Season(String configKey) {
            this.configKey = configKey;
        }
    }

    /**
     * Pairs each sound category with one vanilla SoundType constant, so decoration data can name a
     * sound without referencing SoundType directly.
     */
    public enum DecorSound {
        WOOD(SoundType.f_56736_),
        METAL(SoundType.f_56743_),
        WOOL(SoundType.f_56745_),
        LANTERN(SoundType.f_56762_),
        GLASS(SoundType.f_56744_),
        STONE(SoundType.f_56742_),
        FOLIAGE(SoundType.f_154674_),
        SNOW(SoundType.f_56747_),
        CANDLE(SoundType.f_154653_);

        /**
         * Shared vanilla instance handed over as-is. Several DecorObjects reuse the same constant,
         * for example every gift uses WOOL.
         */
        public final SoundType soundType;

        DecorSound(SoundType soundType) {
            this.soundType = soundType;
        }
    }

    /**
     * Each constant's arguments follow the constructor order: id, rarity, light level, storage
     * rows, placement, sound, rpLineCount, six box coordinates (x0, y0, z0, x1, y1, z1), a parts
     * string of "x,y,z" cells joined by ";", litParts and season. The id doubles as the registry
     * path of both the block and the item, so ids must be unique.
     */
    public enum DecorObject {
        /**
         * The parts string lists integer offsets layer by layer, by y, from 1 up to 16. Each layer
         * is a roughly round x/z footprint that shrinks toward the top, ending in a single column
         * "0,13,0" to "0,16,0". Together with SNOWY_CHRISTMAS_TREE, this is one of only two
         * constants that pass litParts as true.
         */
        GREAT_CHRISTMAS_TREE(
                "great_christmas_tree",
                TooltipStyle.Rarity.LEGENDAIRE,
                15,
                0,
                Placement.FLOOR,
                DecorSound.FOLIAGE,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "0,1,0;"
                        + "-3,2,-2;-3,2,-1;-3,2,0;-3,2,1;-3,2,2;"
                        + "-2,2,-3;-2,2,-2;-2,2,-1;-2,2,0;-2,2,1;-2,2,2;-2,2,3;"
                        + "-1,2,-3;-1,2,-2;-1,2,-1;-1,2,0;-1,2,1;-1,2,2;-1,2,3;"
                        + "0,2,-3;0,2,-2;0,2,-1;0,2,0;0,2,1;0,2,2;0,2,3;"
                        + "1,2,-3;1,2,-2;1,2,-1;1,2,0;1,2,1;1,2,2;1,2,3;"
                        + "2,2,-3;2,2,-2;2,2,-1;2,2,0;2,2,1;2,2,2;2,2,3;"
                        + "3,2,-2;3,2,-1;3,2,0;3,2,1;3,2,2;"
                        + "-3,3,-2;-3,3,-1;-3,3,0;-3,3,1;-3,3,2;"
                        + "-2,3,-3;-2,3,-2;-2,3,-1;-2,3,0;-2,3,1;-2,3,2;-2,3,3;"
                        + "-1,3,-3;-1,3,-2;-1,3,-1;-1,3,0;-1,3,1;-1,3,2;-1,3,3;"
                        + "0,3,-3;0,3,-2;0,3,-1;0,3,0;0,3,1;0,3,2;0,3,3;"
                        + "1,3,-3;1,3,-2;1,3,-1;1,3,0;1,3,1;1,3,2;1,3,3;"
                        + "2,3,-3;2,3,-2;2,3,-1;2,3,0;2,3,1;2,3,2;2,3,3;"
                        + "3,3,-2;3,3,-1;3,3,0;3,3,1;3,3,2;"
                        + "-3,4,-2;-3,4,-1;-3,4,0;-3,4,1;-3,4,2;"
                        + "-2,4,-3;-2,4,-2;-2,4,-1;-2,4,0;-2,4,1;-2,4,2;-2,4,3;"
                        + "-1,4,-3;-1,4,-2;-1,4,-1;-1,4,0;-1,4,1;-1,4,2;-1,4,3;"
                        + "0,4,-3;0,4,-2;0,4,-1;0,4,0;0,4,1;0,4,2;0,4,3;"
                        + "1,4,-3;1,4,-2;1,4,-1;1,4,0;1,4,1;1,4,2;1,4,3;"
                        + "2,4,-3;2,4,-2;2,4,-1;2,4,0;2,4,1;2,4,2;2,4,3;"
                        + "3,4,-2;3,4,-1;3,4,0;3,4,1;3,4,2;"
                        + "-3,5,-1;-3,5,0;-3,5,1;"
                        + "-2,5,-2;-2,5,-1;-2,5,0;-2,5,1;-2,5,2;"
                        + "-1,5,-3;-1,5,-2;-1,5,-1;-1,5,0;-1,5,1;-1,5,2;-1,5,3;"
                        + "0,5,-3;0,5,-2;0,5,-1;0,5,0;0,5,1;0,5,2;0,5,3;"
                        + "1,5,-3;1,5,-2;1,5,-1;1,5,0;1,5,1;1,5,2;1,5,3;"
                        + "2,5,-2;2,5,-1;2,5,0;2,5,1;2,5,2;"
                        + "3,5,-1;3,5,0;3,5,1;"
                        + "-3,6,0;"
                        + "-2,6,-2;-2,6,-1;-2,6,0;-2,6,1;-2,6,2;"
                        + "-1,6,-2;-1,6,-1;-1,6,0;-1,6,1;-1,6,2;"
                        + "0,6,-3;0,6,-2;0,6,-1;0,6,0;0,6,1;0,6,2;0,6,3;"
                        + "1,6,-2;1,6,-1;1,6,0;1,6,1;1,6,2;"
                        + "2,6,-2;2,6,-1;2,6,0;2,6,1;2,6,2;"
                        + "3,6,0;"
                        + "-2,7,-2;-2,7,-1;-2,7,0;-2,7,1;-2,7,2;"
                        + "-1,7,-2;-1,7,-1;-1,7,0;-1,7,1;-1,7,2;"
                        + "0,7,-2;0,7,-1;0,7,0;0,7,1;0,7,2;"
                        + "1,7,-2;1,7,-1;1,7,0;1,7,1;1,7,2;"
                        + "2,7,-2;2,7,-1;2,7,0;2,7,1;2,7,2;"
                        + "-2,8,-1;-2,8,0;-2,8,1;"
                        + "-1,8,-2;-1,8,-1;-1,8,0;-1,8,1;-1,8,2;"
                        + "0,8,-2;0,8,-1;0,8,0;0,8,1;0,8,2;"
                        + "1,8,-2;1,8,-1;1,8,0;1,8,1;1,8,2;"
                        + "2,8,-1;2,8,0;2,8,1;"
                        + "-2,9,0;"
                        + "-1,9,-1;-1,9,0;-1,9,1;"
                        + "0,9,-2;0,9,-1;0,9,0;0,9,1;0,9,2;"
                        + "1,9,-1;1,9,0;1,9,1;"
                        + "2,9,0;"
                        + "-2,10,0;"
                        + "-1,10,-1;-1,10,0;-1,10,1;"
                        + "0,10,-2;0,10,-1;0,10,0;0,10,1;0,10,2;"
                        + "1,10,-1;1,10,0;1,10,1;"
                        + "2,10,0;"
                        + "-1,11,-1;-1,11,0;-1,11,1;"
                        + "0,11,-1;0,11,0;0,11,1;"
                        + "1,11,-1;1,11,0;1,11,1;"
                        + "-1,12,0;"
                        + "0,12,-1;0,12,0;0,12,1;"
                        + "1,12,0;"
                        + "0,13,0;"
                        + "0,14,0;"
                        + "0,15,0;"
                        + "0,16,0",
                true,
                Season.CHRISTMAS
        ),
        /**
         * Its offsets are three 3x3 layers at y 1 to 3, then a five-cell plus shape at y 4, then a
         * single column from y 5 to 7.
         */
        SNOWY_CHRISTMAS_TREE(
                "snowy_christmas_tree",
                TooltipStyle.Rarity.RARE,
                14,
                0,
                Placement.FLOOR,
                DecorSound.FOLIAGE,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "-1,1,-1;-1,1,0;-1,1,1;0,1,-1;0,1,0;0,1,1;1,1,-1;1,1,0;1,1,1;"
                        + "-1,2,-1;-1,2,0;-1,2,1;0,2,-1;0,2,0;0,2,1;1,2,-1;1,2,0;1,2,1;"
                        + "-1,3,-1;-1,3,0;-1,3,1;0,3,-1;0,3,0;0,3,1;1,3,-1;1,3,0;1,3,1;"
                        + "-1,4,0;0,4,-1;0,4,0;0,4,1;1,4,0;"
                        + "0,5,0;"
                        + "0,6,0;"
                        + "0,7,0",
                true,
                Season.CHRISTMAS
        ),
        /**
         * Two offsets stacked directly above the origin, "0,1,0" and "0,2,0", parse to
         * {{0,1,0},{0,2,0}}.
         */
        POTTED_CHRISTMAS_TREE(
                "potted_christmas_tree",
                TooltipStyle.Rarity.COMMUN_RARE,
                10,
                0,
                Placement.FLOOR,
                DecorSound.FOLIAGE,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "0,1,0;0,2,0",
                false,
                Season.CHRISTMAS
        ),
        /**
         * Gifts pass an empty parts string, so parseParts returns a zero-length array and hasParts
         * is false. A storageRows of 1 makes hasStorage true, which adds this block to
         * STORAGE_BLOCK_ENTITY's valid blocks.
         */
        SMALL_GIFT(
                "small_gift",
                TooltipStyle.Rarity.BASIQUE,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                2.5, 0.0, 4.0, 13.5, 8.0, 12.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        MEDIUM_GIFT(
                "medium_gift",
                TooltipStyle.Rarity.COMMUN,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                1.0, 0.0, 1.0, 15.0, 12.0, 15.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * The box top of 18.5 goes above a full block height of 16. The constructor stores it
         * unchanged, with no clamping.
         */
        LARGE_GIFT(
                "large_gift",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                2,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 18.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        TALL_GIFT(
                "tall_gift",
                TooltipStyle.Rarity.BASIQUE,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                2.5, 0.0, 2.5, 13.5, 20.0, 13.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        FLAT_GIFT(
                "flat_gift",
                TooltipStyle.Rarity.COMMUN,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 1.0, 16.0, 7.0, 15.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        LONG_GIFT(
                "long_gift",
                TooltipStyle.Rarity.COMMUN,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 3.0, 16.0, 9.0, 13.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        ROUND_GIFT(
                "round_gift",
                TooltipStyle.Rarity.BASIQUE,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 13.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        POLKA_DOT_GIFT(
                "polka_dot_gift",
                TooltipStyle.Rarity.COMMUN,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                1.5, 0.0, 1.5, 14.5, 11.0, 14.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        STARRY_GIFT(
                "starry_gift",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                1,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                1.0, 0.0, 1.0, 15.0, 15.0, 15.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        GIFT_STACK(
                "gift_stack",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                2,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 23.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        GIFT_SACK(
                "gift_sack",
                TooltipStyle.Rarity.COMMUN,
                0,
                2,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                3.0, 0.0, 4.0, 13.0, 16.0, 12.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * Has the largest storageRows of the gifts, at 3. It also supplies the creative tab icon.
         */
        GIANT_GIFT(
                "giant_gift",
                TooltipStyle.Rarity.LEGENDAIRE,
                0,
                3,
                Placement.GIFT,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 24.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * Rugs use a 1-pixel-high full-width box, and the RUG placement routes them to
         * DecorationRugBlock.
         */
        ROYAL_CHRISTMAS_RUG(
                "royal_christmas_rug",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.RUG,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 1.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        SNOWFLAKE_RUG(
                "snowflake_rug",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.RUG,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 1.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        TARTAN_RUG(
                "tartan_rug",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.RUG,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 1.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        STARRY_RUNNER(
                "starry_runner",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.RUG,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 1.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        REINDEER_RUG(
                "reindeer_rug",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.RUG,
                DecorSound.WOOL,
                2,
                0.0, 0.0, 0.0, 16.0, 1.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * The box spans z from 11.5 to 16, a slab against one side of the block. Its top at 17.5
         * again exceeds 16.
         */
        CHRISTMAS_WREATH(
                "christmas_wreath",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.WALL,
                DecorSound.FOLIAGE,
                2,
                0.0, 0.0, 11.5, 16.0, 17.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * Offsets include cells at y 0 beside the origin, -1,0,0 and 1,0,0, as well as the row
         * above it. So parts are not limited to positions above the block.
         */
        NATIVITY_SCENE(
                "nativity_scene",
                TooltipStyle.Rarity.RARE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.WOOD,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "-1,0,0;1,0,0;-1,1,0;0,1,0;1,1,0",
                false,
                Season.CHRISTMAS
        ),
        /**
         * The y=0 rows list every cell of a 3x9 footprint except 0,0,0, which is left out. The y=1
         * and y=2 rows are complete. That gives 26 + 27 + 27 = 80 offsets. A storageRows of 3 also
         * makes it a storage block.
         */
        SLEIGH_WITH_REINDEER(
                "sleigh_with_reindeer",
                TooltipStyle.Rarity.LEGENDAIRE,
                8,
                3,
                Placement.FLOOR,
                DecorSound.WOOD,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "-1,0,-4;-1,0,-3;-1,0,-2;-1,0,-1;-1,0,0;-1,0,1;-1,0,2;-1,0,3;-1,0,4;"
                        + "0,0,-4;0,0,-3;0,0,-2;0,0,-1;0,0,1;0,0,2;0,0,3;0,0,4;"
                        + "1,0,-4;1,0,-3;1,0,-2;1,0,-1;1,0,0;1,0,1;1,0,2;1,0,3;1,0,4;"
                        + "-1,1,-4;-1,1,-3;-1,1,-2;-1,1,-1;-1,1,0;-1,1,1;-1,1,2;-1,1,3;-1,1,4;"
                        + "0,1,-4;0,1,-3;0,1,-2;0,1,-1;0,1,0;0,1,1;0,1,2;0,1,3;0,1,4;"
                        + "1,1,-4;1,1,-3;1,1,-2;1,1,-1;1,1,0;1,1,1;1,1,2;1,1,3;1,1,4;"
                        + "-1,2,-4;-1,2,-3;-1,2,-2;-1,2,-1;-1,2,0;-1,2,1;-1,2,2;-1,2,3;-1,2,4;"
                        + "0,2,-4;0,2,-3;0,2,-2;0,2,-1;0,2,0;0,2,1;0,2,2;0,2,3;0,2,4;"
                        + "1,2,-4;1,2,-3;1,2,-2;1,2,-1;1,2,0;1,2,1;1,2,2;1,2,3;1,2,4",
                false,
                Season.CHRISTMAS
        ),
        /**
         * As with the reindeer sleigh, 0,0,0 is absent from the y=0 cells, while 0,1,0 is present.
         */
        ELF_SLEIGH(
                "elf_sleigh",
                TooltipStyle.Rarity.RARE,
                8,
                1,
                Placement.FLOOR,
                DecorSound.WOOD,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "0,0,-1;0,0,1;0,1,-1;0,1,0;0,1,1",
                false,
                Season.CHRISTMAS
        ),
        WOODEN_TOY_SLEIGH(
                "wooden_toy_sleigh",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.WOOD,
                2,
                4.5, 0.0, 1.5, 11.5, 8.0, 15.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * TABLE placement makes the static loop build a ConnectingDecorationTableBlock for this
         * constant and the next one.
         */
        CHRISTMAS_TABLE(
                "christmas_table",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.TABLE,
                DecorSound.WOOD,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        CHRISTMAS_RUNNER_TABLE(
                "christmas_runner_table",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.TABLE,
                DecorSound.WOOD,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        CHRISTMAS_CHAIR(
                "christmas_chair",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.FLOOR,
                DecorSound.WOOD,
                2,
                1.5, 0.0, 1.5, 14.5, 24.0, 14.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * One offset straight up, so the object occupies its own block plus the block above.
         */
        TOP_HAT_SNOWMAN(
                "top_hat_snowman",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.SNOW,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "0,1,0",
                false,
                Season.CHRISTMAS
        ),
        LITTLE_SNOWMAN(
                "little_snowman",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.FLOOR,
                DecorSound.SNOW,
                2,
                0.0, 0.0, 1.5, 16.0, 16.0, 14.5,
                "0,1,0",
                false,
                Season.CHRISTMAS
        ),
        SANTA_HAT_SNOWMAN(
                "santa_hat_snowman",
                TooltipStyle.Rarity.RARE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.SNOW,
                2,
                0.0, 0.0, 0.0, 16.0, 16.0, 16.0,
                "0,1,0;0,2,0",
                false,
                Season.CHRISTMAS
        ),
        /**
         * The stockings share one identical box and a single storage row. WALL placement falls to
         * the default DecorationBlock.
         */
        RED_STOCKING(
                "red_stocking",
                TooltipStyle.Rarity.BASIQUE,
                0,
                1,
                Placement.WALL,
                DecorSound.WOOL,
                2,
                2.5, 0.0, 13.0, 11.0, 15.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        STAR_STOCKING(
                "star_stocking",
                TooltipStyle.Rarity.BASIQUE,
                0,
                1,
                Placement.WALL,
                DecorSound.WOOL,
                2,
                2.5, 0.0, 13.0, 11.0, 15.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        STRIPED_STOCKING(
                "striped_stocking",
                TooltipStyle.Rarity.BASIQUE,
                0,
                1,
                Placement.WALL,
                DecorSound.WOOL,
                2,
                2.5, 0.0, 13.0, 11.0, 15.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * GARLAND placement builds a ConnectingWallGarlandBlock. The box starts 8 pixels up and
         * hugs the z=16 side.
         */
        FESTIVE_GARLAND(
                "festive_garland",
                TooltipStyle.Rarity.COMMUN_RARE,
                12,
                0,
                Placement.GARLAND,
                DecorSound.GLASS,
                2,
                0.0, 8.0, 14.5, 16.0, 15.0, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        ARTECIEL_FROST_GARLAND(
                "arteciel_frost_garland",
                TooltipStyle.Rarity.RARE,
                12,
                0,
                Placement.GARLAND,
                DecorSound.GLASS,
                2,
                0.0, 6.0, 14.5, 16.0, 15.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        OUTRE_TOMBE_GARLAND(
                "outre_tombe_garland",
                TooltipStyle.Rarity.RARE,
                10,
                0,
                Placement.GARLAND,
                DecorSound.STONE,
                2,
                0.0, 7.0, 13.5, 16.0, 18.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * Light level 12 with FLOOR placement. The light value is only stored here, and its use
         * lies outside this class.
         */
        ADVENT_WREATH(
                "advent_wreath",
                TooltipStyle.Rarity.COMMUN_RARE,
                12,
                0,
                Placement.FLOOR,
                DecorSound.CANDLE,
                2,
                0.0, 0.0, 0.0, 16.0, 14.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        BLACKBONE_CANDLE(
                "blackbone_candle",
                TooltipStyle.Rarity.RARE,
                10,
                0,
                Placement.FLOOR,
                DecorSound.CANDLE,
                2,
                3.5, 0.0, 3.5, 12.5, 19.5, 12.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        VELOTH_CANDLE_FLASK(
                "veloth_candle_flask",
                TooltipStyle.Rarity.RARE,
                11,
                0,
                Placement.FLOOR,
                DecorSound.GLASS,
                2,
                3.5, 0.0, 3.5, 12.5, 15.0, 12.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * CANDLE placement shares DecorationSmallObjectGroupBlock with MUG, so candles and mugs
         * are built by the same class.
         */
        RED_HOLLY_CANDLE(
                "red_holly_candle",
                TooltipStyle.Rarity.BASIQUE,
                10,
                0,
                Placement.CANDLE,
                DecorSound.CANDLE,
                2,
                5.0, 0.0, 5.0, 11.0, 13.5, 11.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        GREEN_TWISTED_CANDLE(
                "green_twisted_candle",
                TooltipStyle.Rarity.COMMUN,
                10,
                0,
                Placement.CANDLE,
                DecorSound.CANDLE,
                2,
                5.5, 0.0, 5.5, 10.5, 14.5, 10.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        BLUE_STAR_CANDLE(
                "blue_star_candle",
                TooltipStyle.Rarity.COMMUN,
                10,
                0,
                Placement.CANDLE,
                DecorSound.CANDLE,
                2,
                5.5, 0.0, 5.0, 11.5, 9.5, 11.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * It is the only constant with SNOW placement. That makes it both an
         * ArtecielSnowfallCrystalBlock and the single valid block of
         * SNOWFALL_CRYSTAL_BLOCK_ENTITY.
         */
        ARTECIEL_SNOW_CRYSTAL(
                "arteciel_snow_crystal",
                TooltipStyle.Rarity.RARE,
                9,
                0,
                Placement.SNOW,
                DecorSound.GLASS,
                2,
                4.0, 0.0, 5.0, 11.0, 15.5, 11.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * The first of three MUG constants. Its box stays within x 6 to 11.5 and z 6 to 10.
         */
        HOT_CHOCOLATE(
                "hot_chocolate",
                TooltipStyle.Rarity.BASIQUE,
                0,
                0,
                Placement.MUG,
                DecorSound.STONE,
                2,
                6.0, 0.0, 6.0, 11.5, 11.0, 10.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        THRUMSKI_TANKARD(
                "thrumski_tankard",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.MUG,
                DecorSound.WOOD,
                2,
                6.0, 0.0, 6.0, 12.0, 7.0, 10.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        ARTECIEL_FROST_MUG(
                "arteciel_frost_mug",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.MUG,
                DecorSound.GLASS,
                2,
                6.0, 0.0, 6.0, 11.5, 8.5, 10.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * A one-block-tall box plus one offset above, "0,1,0", for a two-block-high object.
         */
        GIANT_CANDY_CANE(
                "giant_candy_cane",
                TooltipStyle.Rarity.BASIQUE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.STONE,
                2,
                6.5, 0.0, 6.5, 15.5, 16.0, 9.5,
                "0,1,0",
                false,
                Season.CHRISTMAS
        ),
        /**
         * HANGING placement has no dedicated case and uses the default DecorationBlock. Its box
         * starts 3.5 pixels above the floor.
         */
        HANGING_MISTLETOE(
                "hanging_mistletoe",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.HANGING,
                DecorSound.FOLIAGE,
                2,
                3.5, 3.5, 3.5, 12.5, 16.0, 12.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        SNOW_GLOBE(
                "snow_globe",
                TooltipStyle.Rarity.COMMUN_RARE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.GLASS,
                2,
                2.5, 0.0, 2.5, 13.5, 14.0, 13.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * Carries the highest light level, 15, shared only with GREAT_CHRISTMAS_TREE.
         */
        CHRISTMAS_LANTERN(
                "christmas_lantern",
                TooltipStyle.Rarity.COMMUN,
                15,
                0,
                Placement.FLOOR,
                DecorSound.LANTERN,
                2,
                3.5, 0.0, 4.0, 13.0, 14.5, 12.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        GLOWING_SNOWFLAKES(
                "glowing_snowflakes",
                TooltipStyle.Rarity.COMMUN,
                9,
                0,
                Placement.HANGING,
                DecorSound.GLASS,
                2,
                0.0, 0.0, 2.5, 16.0, 16.0, 13.5,
                "",
                false,
                Season.CHRISTMAS
        ),
        GINGERBREAD_HOUSE(
                "gingerbread_house",
                TooltipStyle.Rarity.COMMUN_RARE,
                7,
                0,
                Placement.FLOOR,
                DecorSound.WOOD,
                2,
                0.0, 0.0, 0.0, 16.0, 11.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        GOLDEN_BELLS(
                "golden_bells",
                TooltipStyle.Rarity.COMMUN,
                0,
                0,
                Placement.WALL,
                DecorSound.METAL,
                2,
                0.5, 0.0, 6.0, 15.5, 15.5, 16.0,
                "",
                false,
                Season.CHRISTMAS
        ),
        /**
         * The last constant, so its item is added last in the creative tab, which follows
         * declaration order.
         */
        YULE_LOG(
                "yule_log",
                TooltipStyle.Rarity.BASIQUE,
                0,
                0,
                Placement.FLOOR,
                DecorSound.WOOL,
                2,
                1.5, 0.0, 3.5, 14.5, 6.0, 12.5,
                "",
                false,
                Season.CHRISTMAS
        );

        /**
         * Registry path used for both the block and its item in the static loop.
         */
        public final String id;
        public final TooltipStyle.Rarity rarity;
        /**
         * Stored as given, 0 to 15 in the data above. Zero means no light value is set.
         */
        public final int lightLevel;
        /**
         * Zero means no storage. Any positive value makes hasStorage true and includes the block
         * in STORAGE_BLOCK_ENTITY.
         */
        public final int storageRows;
        public final Placement placement;
        public final DecorSound sound;
        /**
         * Every constant in this enum passes 2.
         */
        public final int rpLineCount;
        /**
         * Holds the six box arguments in order x0, y0, z0, x1, y1, z1. For example, SMALL_GIFT
         * gives {2.5, 0, 4, 13.5, 8, 12}. The array is public and mutable, so writing to it
         * changes the shared enum data.
         */
        public final double[] northShapePixels;
        /**
         * Each inner array is exactly three ints {x, y, z}. The outer array is empty when the
         * object has no parts.
         */
        public final int[][] partOffsets;
        /**
         * True only for GREAT_CHRISTMAS_TREE and SNOWY_CHRISTMAS_TREE.
         */
        public final boolean litParts;
        public final Season season;

        /**
         * Runs once per constant during enum class initialization. A malformed parts string
         * therefore makes DecorObject fail to initialize, which in turn breaks
         * DecorationObjectRegistry's static setup.
         */
        DecorObject(
                String id,
                TooltipStyle.Rarity rarity,
                int lightLevel,
                int storageRows,
                Placement placement,
                DecorSound sound,
                int rpLineCount,
                double x0,
                double y0,
                double z0,
                double x1,
                double y1,
                double z1,
                String parts,
                boolean litParts,
                Season season
        ) {
            this.id = id;
            this.rarity = rarity;
            this.lightLevel = lightLevel;
            this.storageRows = storageRows;
            this.placement = placement;
            this.sound = sound;
            this.rpLineCount = rpLineCount;
            // Packs the six loose box arguments into one array so callers index them 0 to 5 in
            // min-then-max order.
            this.northShapePixels = new double[] {x0, y0, z0, x1, y1, z1};
            // Parses eagerly at construction, so offsets are ready as int arrays and the string is
            // not kept.
            this.partOffsets = parseParts(parts);
            this.litParts = litParts;
            this.season = season;
        }

        /**
         * Storage is decided only by storageRows being above zero. The placement is not
         * considered.
         */
        public boolean hasStorage() {
            return storageRows > 0;
        }

        /**
         * False exactly when parseParts returned the zero-length array, meaning a null or empty
         * parts string.
         */
        public boolean hasParts() {
            return partOffsets.length > 0;
        }

        // Parses "x,y,z;x,y,z;..." into a list of block offsets.
        private static int[][] parseParts(String parts) {
            // A null or empty string yields no offsets instead of one bad cell. Without this
            // check, "".split(";") would give one empty cell and parseInt would throw.
            if (parts == null || parts.isEmpty()) {
                return new int[0][];
            }
            // String.split drops trailing empty strings, so a trailing ";" adds no cell. An empty
            // cell in the middle, as in ";;", would still reach parseInt and throw
            // NumberFormatException.
            String[] cells = parts.split(";");
            int[][] out = new int[cells.length][];
            for (int i = 0; i < cells.length; i++) {
                // For example, the cell "-3,2,-2" splits to {"-3","2","-2"} and becomes {-3,2,-2}.
                // A cell with fewer than three numbers throws ArrayIndexOutOfBoundsException, and
                // any extra fields after the third are ignored.
                String[] c = cells[i].split(",");
                out[i] = new int[] {Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()), Integer.parseInt(c[2].trim())};
            }
            return out;
        }
    }

    /**
     * All four deferred registers use the same namespace, so the ids given below become paths
     * under "aylelrpgdecorations".
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "aylelrpgdecorations");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "aylelrpgdecorations");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "aylelrpgdecorations");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "aylelrpgdecorations");

    /**
     * EnumMaps keyed by DecorObject, filled by the static loop with one entry per constant. They
     * iterate in declaration order, and the block entity suppliers and the creative tab read them.
     */
    public static final Map<DecorObject, RegistryObject<DecorationBlock>> DECOR_BLOCKS =
            new EnumMap<>(DecorObject.class);

    public static final Map<DecorObject, RegistryObject<DecorationBlockItem>> DECOR_ITEMS =
            new EnumMap<>(DecorObject.class);

    /**
     * Registered before the static loop runs, because static field initializers execute in textual
     * order ahead of the later static block.
     */
    public static final RegistryObject<DecorationPartBlock> DECORATION_PART =
            BLOCKS.register("decoration_part", DecorationPartBlock::new);
    /**
     * Only a block is registered here. No item is created for it in this class, so it does not
     * appear in the creative tab.
     */
    public static final RegistryObject<EternalSnowLayerBlock> ETERNAL_SNOW =
            BLOCKS.register("eternal_snow", EternalSnowLayerBlock::new);

    /**
     * The supplier runs when Forge creates block entity types, after blocks exist. Calling .get()
     * on the block RegistryObjects any earlier would fail because they are not yet filled. The
     * valid blocks are all decor blocks whose storageRows is above zero, including the gifts, the
     * stockings and both sleighs.
     */
    public static final RegistryObject<BlockEntityType<DecorationStorageBlockEntity>> STORAGE_BLOCK_ENTITY =
            BLOCK_ENTITIES.register(
                    "decoration_storage",
                    () -> BlockEntityType.Builder.m_155273_(
                            DecorationStorageBlockEntity::new,
                            DECOR_BLOCKS.entrySet().stream()
                                    .filter(entry -> entry.getKey().hasStorage())
                                    .map(entry -> entry.getValue().get())
                                    .toArray(Block[]::new)
                    ).m_58966_(null)
            );

    /**
     * Uses the same lazy pattern but filters by SNOW placement. With the data above, only
     * ARTECIEL_SNOW_CRYSTAL's block qualifies.
     */
    public static final RegistryObject<BlockEntityType<SnowfallCrystalBlockEntity>> SNOWFALL_CRYSTAL_BLOCK_ENTITY =
            BLOCK_ENTITIES.register(
                    "snowfall_crystal",
                    () -> BlockEntityType.Builder.m_155273_(
                            SnowfallCrystalBlockEntity::new,
                            DECOR_BLOCKS.entrySet().stream()
                                    .filter(entry -> entry.getKey().placement == Placement.SNOW)
                                    .map(entry -> entry.getValue().get())
                                    .toArray(Block[]::new)
                    ).m_58966_(null)
            );

    /**
     * The builder is given a translatable title key, an icon supplier that builds a GIANT_GIFT
     * stack, and a callback that adds items. The icon and the item callback both look up
     * DECOR_ITEMS lazily, so they run only after items are registered.
     */
    public static final RegistryObject<CreativeModeTab> CALNOTIA_RPG_DECORATIONS_TAB =
            CREATIVE_MODE_TABS.register(
                    "calnotia_rpg_decorations",
                    () -> CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.aylelrpgdecorations.calnotia_rpg_decorations"))
                            .m_257737_(() -> new ItemStack(DECOR_ITEMS.get(DecorObject.GIANT_GIFT).get()))
                            .m_257501_((parameters, output) -> {
                                // Adds every DecorObject's item in enum declaration order.
                                // DECOR_ITEMS.get never returns null here, because the static loop
                                // inserts an entry for each constant.
                                for (DecorObject decor : DecorObject.values()) {
                                    output.m_246326_(DECOR_ITEMS.get(decor).get());
                                }
                            })
                            .m_257652_()
            );

    static {
        // Runs after all the static fields above, so BLOCKS and ITEMS already exist when the loop
        // registers into them.
        for (DecorObject decor : DecorObject.values()) {
            // The supplier captures decor and defers construction until Forge fires block
            // registration. The switch picks a block class from the placement, so adding a
            // Placement value without a case silently falls back to DecorationBlock.
            RegistryObject<DecorationBlock> block = BLOCKS.register(decor.id, () -> switch (decor.placement) {
                case TABLE -> new ConnectingDecorationTableBlock(decor);
                case GARLAND -> new ConnectingWallGarlandBlock(decor);
                case RUG -> new DecorationRugBlock(decor);
                case MUG, CANDLE -> new DecorationSmallObjectGroupBlock(decor);
                case GIFT -> new StackableGiftDecorationBlock(decor);
                case SNOW -> new ArtecielSnowfallCrystalBlock(decor);
                default -> new DecorationBlock(decor);
            });
            DECOR_BLOCKS.put(decor, block);
            // The item supplier calls block.get(), which works because Forge registers blocks
            // before items. It also ties each item to the same DecorObject as its block.
            DECOR_ITEMS.put(decor, ITEMS.register(decor.id, () -> new DecorationBlockItem(block.get(), decor)));
        }
    }

    /**
     * Must be called with the mod event bus during mod setup. Until it runs, none of the deferred
     * entries above are created. Touching BLOCKS here first triggers class initialization, so the
     * static loop has already queued every decor entry.
     */
    public static void register(IEventBus modEventBus) {
        DecorationObjectRegistry.BLOCKS.register(modEventBus);
        DecorationObjectRegistry.ITEMS.register(modEventBus);
        DecorationObjectRegistry.BLOCK_ENTITIES.register(modEventBus);
        DecorationObjectRegistry.CREATIVE_MODE_TABS.register(modEventBus);
    }

    /**
     * Prevents instantiation, since the class only exposes static registers and maps.
     */
    private DecorationObjectRegistry() {
    }
}
