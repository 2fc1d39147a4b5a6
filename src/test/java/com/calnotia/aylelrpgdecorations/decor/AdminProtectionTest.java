/*
 * Checks, with a test server and two players, that a decoration an op placed cannot be broken by a
 * non-op, by an explosion, by a zombie or by losing its support. It also checks that the
 * protection record is removed when an op breaks the piece, and that the record comes back after
 * the server saves and reloads. Each test gets its server through TestGame, places pieces with
 * TestGame.use and reads the outcome from block states and from the guest's message list.
 */
package com.calnotia.aylelrpgdecorations.decor;

import static com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject.*;
import static com.calnotia.aylelrpgdecorations.decor.DecorationPlacementTest.block;
import static com.calnotia.aylelrpgdecorations.decor.DecorationPlacementTest.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Decorations placed by an op are protected. */
class AdminProtectionTest {
    /**
     * The guest is sent this text for each refused break, so the first test expects it exactly
     * twice: once for the cane and once for its part cell.
     */
    private static final String PROTECTED = "This decoration is protected by an admin.";

    @Test
    void opPlacedDecorationResistsNonOpsExplosionsMobsAndLostSupport() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        // The op level is the only difference between the two players: 2 for the placer whose
        // pieces become protected, 0 for the guest.
        ServerPlayer op = TestGame.player(server, "op16", 2);
        ServerPlayer guest = TestGame.player(server, "guest16", 0);
        TestGame.floor(level, -4, 4, -6, 0);
        BlockPos cane = new BlockPos(0, 1, -3);
        // The cane's master ends up at cane and its part one cell above it, the two cells the
        // guest then tries to break.
        TestGame.use(op, stack(GIANT_CANDY_CANE, 1), cane.m_7495_(), Direction.UP);
        // The guest's own snow globe is the unprotected control that the explosion below is
        // expected to remove.
        TestGame.use(guest, stack(SNOW_GLOBE, 1), new BlockPos(2, 0, -3), Direction.UP);

        assertFalse(guest.gameMode.destroyBlock(cane));
        assertFalse(guest.gameMode.destroyBlock(cane.m_7494_()));                 // its part too
        assertTrue(level.m_8055_(cane).m_60713_(block(GIANT_CANDY_CANE)));
        assertEquals(List.of(PROTECTED, PROTECTED), TestGame.messages(guest));

        // The blast centred at x 1 takes the guest's globe at x 2 and the floor cell at x 1, which
        // the two checks after the cane's check confirm, while the op's master and part both stay.
        new Explosion(level, null, 1, 1.5, -3, 2.5F).explode();                  // takes the guest's globe and the floor
        assertTrue(level.m_8055_(cane).m_60713_(block(GIANT_CANDY_CANE)));
        assertTrue(level.m_8055_(cane.m_7494_()).m_60713_(DecorationObjectRegistry.DECORATION_PART.get()));
        assertTrue(level.m_8055_(new BlockPos(2, 1, -3)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(1, 0, -3)).m_60795_());

        Zombie zombie = EntityType.ZOMBIE.m_20615_(level);
        // A mob trying to break the part cell is refused the same way a non-op player is, and the
        // master stays.
        assertFalse(zombie.destroyBlockAt(cane.m_7494_()));
        assertTrue(level.m_8055_(cane).m_60713_(block(GIANT_CANDY_CANE)));

        // A protected hanging piece stays when its support goes.
        level.m_7731_(new BlockPos(3, 3, -5), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(op, stack(HANGING_MISTLETOE, 1), new BlockPos(3, 3, -5), Direction.DOWN);
        // The guest may break the unprotected log itself, but the op's mistletoe hanging under it
        // stays instead of falling as an unprotected hanging piece does.
        assertTrue(guest.gameMode.destroyBlock(new BlockPos(3, 3, -5)));
        assertTrue(level.m_8055_(new BlockPos(3, 2, -5)).m_60713_(block(HANGING_MISTLETOE)));

        // An op breaks it; the record goes with it, so the next one placed there by a guest is not protected.
        assertTrue(op.gameMode.destroyBlock(cane));
        assertTrue(level.m_8055_(cane.m_7494_()).m_60795_());
        // A second op-placed cane is broken by the op, which clears its record, so the guest's
        // cane placed in the same cell afterwards is breakable and adds no third refusal message.
        TestGame.use(op, stack(GIANT_CANDY_CANE, 1), new BlockPos(-2, 0, -4), Direction.UP);
        op.gameMode.destroyBlock(new BlockPos(-2, 1, -4));
        TestGame.use(guest, stack(GIANT_CANDY_CANE, 1), new BlockPos(-2, 0, -4), Direction.UP);
        assertTrue(guest.gameMode.destroyBlock(new BlockPos(-2, 1, -4)));
        assertEquals(2, TestGame.messages(guest).size());
    }

    @Test
    void protectionRecordSurvivesSaveAndLoad() {
        MinecraftServer server = TestGame.server();
        ServerPlayer op = TestGame.player(server, "saver16", 2);
        server.m_129783_().m_7731_(new BlockPos(5, 0, 5), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(op, stack(SNOW_GLOBE, 1), new BlockPos(5, 0, 5), Direction.UP);
        // The tags returned here are the only thing passed to the new server, so the protection
        // record has to travel inside them.
        Map<String, CompoundTag> saved = server.stop();

        MinecraftServer reloaded = new MinecraftServer(saved);
        reloaded.start();
        ServerLevel level = reloaded.m_129783_();
        level.m_7731_(new BlockPos(5, 1, 5), block(SNOW_GLOBE).m_49966_(), 3);   // the world's blocks come back with it
        // A globe in a neighbouring cell was never recorded before the restart, so it is the
        // breakable control.
        level.m_7731_(new BlockPos(6, 1, 5), block(SNOW_GLOBE).m_49966_(), 3);
        ServerPlayer guest = TestGame.player(reloaded, "loader16", 0);
        assertFalse(guest.gameMode.destroyBlock(new BlockPos(5, 1, 5)));
        assertTrue(guest.gameMode.destroyBlock(new BlockPos(6, 1, 5)));
    }
}
