/*
 * Fills a strip above the ground with stacked square physics tiles that form buildings, laid out
 * in columns across the display width and in rows upward. Every column starts open; on each row an
 * open column gets a tile with probability horizDensity on the first row and vertDensity above it,
 * and a column that misses a roll is closed for all higher rows, so a stack never has a gap under
 * it. Rows keep rising until one places no tile at all. Each tile is a dynamic Box2D body with a
 * sprite picked at random from the level tileset, so the world, ground, level config and play
 * camera must already exist.
 */
package ca.calnora.ld25.context.entity;

import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.SpriteComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class BuildingFactory {

    private static final int TILE_WIDTH = 20;
    private static final int TILE_HEIGHT = 20;
    /**
     * Pixel size of one cell cut from the tileset sheet, separate from the 20-unit physics size of
     * a tile.
     */
    private static final int TILE_SIZE = 16;

    /**
     * Half the tile body size, handed to each sprite as its origin.
     */
    private static final Vector2 TILE_CENTER = new Vector2(TILE_WIDTH / 2f, TILE_HEIGHT / 2f);

    /**
     * Create a number of buildings, to fill the given display
     * 
     * @param display whose x:width defines the area to populate
     * @param horizDensity the density to use for the lowest (first) row
     * @param vertDensity density for 2nd-higher rows
     */
    public void create(final EntitySystem es, final Vector2 display, final float horizDensity, final float vertDensity) {
        final WorldComponent wc = es.getOnlyComponent(WorldComponent.class);
        World world = wc.world;

        GroundComponent gc = es.getOnlyComponent(GroundComponent.class);
        float groundHeight = gc.height;

        // One body def serves every tile; createBody reads it at call time, so moving its position
        // before each call is enough.
        BodyDef bdef = new BodyDef();
        bdef.type = BodyType.DynamicBody;

        PolygonShape tileShape = new PolygonShape();
        // setAsBox takes half extents, so 10 by 10 gives a 20 by 20 box.
        tileShape.setAsBox(TILE_WIDTH / 2f, TILE_HEIGHT / 2f);
        FixtureDef tileFixture = new FixtureDef();
        tileFixture.density = 0.1f;
        tileFixture.friction = 0.6f;
        tileFixture.restitution = 0.3f;
        tileFixture.shape = tileShape;
        // Tiles hit the UFO, each other and the ground, but never humans.
        tileFixture.filter.categoryBits = CGroups.CATEGORY_STATIC_SCENERY;
        // Hands the Box2D allocator a 0.1f density for each block and lets one tile's shape fill
        // any shaped gap its neighbours leave.
        tileFixture.filter.maskBits = CGroups.CATEGORY_PLAYER | CGroups.CATEGORY_STATIC_SCENERY | CGroups.CATEGORY_GROUND;

        LevelConfigComponent.Tileset tileset = es.getOnlyComponent(LevelConfigComponent.class).tileset;
        // The sheet is named after the tileset enum constant, lowercased, plus ".png".
        String textureSet = tileset.name().toLowerCase() + ".png";
        TextureRegion[][] tiles = TextureStore.instance().getTextureRegions(textureSet, TILE_SIZE, TILE_SIZE);
        int cameraID = es.getTag(Tags.PLAY_CAMERA);

        // One column more than fits, e.g. 800 / 20 = 40 plus 1 = 41, so the row still reaches the
        // right edge after the random left shift of sx.
        final int widthTiles = (int) (display.x / TILE_WIDTH) + 1;
        boolean[] row = new boolean[widthTiles];
        for (int i = 0; i < widthTiles; i++) {
            row[i] = true;
        }
        // sx shifts the whole grid left by 0 to 20 units; sy puts the first tile's centre half a
        // tile above groundHeight, so its bottom rests on the ground's top.
        float sx = -MathUtils.random(TILE_WIDTH), sy = groundHeight + TILE_HEIGHT / 2f;
        // Each pass raises sy by one tile; anyTiles is cleared at the start of a row and set by
        // any placed tile, so a row with no tiles ends the loop.
        for (boolean anyTiles = true, firstRow = true; anyTiles; sy += TILE_HEIGHT, firstRow = false) {
            anyTiles = false;

            for (int tx = 0; tx < widthTiles; tx++) {
                if (row[tx]) {

                    // MathUtils.random() is in [0, 1), so a density of 0.5 places a tile on
                    // roughly half of the open columns.
                    if (MathUtils.random() < (firstRow ? horizDensity : vertDensity)) {
                        // make a tile
                        int ebuilding = es.createEntity();

                        BodyComponent bc = es.addComponent(ebuilding, new BodyComponent());

                        row[tx] = true; // above can be done

                        bdef.position.set(sx + tx * TILE_WIDTH, sy);
                        bc.body = world.createBody(bdef);
                        bc.body.createFixture(tileFixture);

                        anyTiles = true;

                        es.addComponent(ebuilding, createSpriteComponent(cameraID, tiles));
                    }
                    else {
                        // Closing the column stops every higher row from putting a tile above this
                        // empty slot.
                        row[tx] = false;
                    }
                }
            }
        }
        // Box2D copies the shape into each fixture, so it can be freed once all tiles are built.
        tileShape.dispose();
    }

    /**
     * Picks a random cell from the sheet and wraps it in a sprite drawn by the given camera at
     * three times its size.
     */
    private SpriteComponent createSpriteComponent(int cameraID, TextureRegion[][] tiles) {
        int width = tiles.length, height = tiles[0].length;
        // random(n) includes n, so width - 1 and height - 1 keep both indices in range.
        int w = MathUtils.random(width - 1), h = MathUtils.random(height - 1);

        SpriteComponent sc = new SpriteComponent(cameraID, tiles[w][h], TILE_CENTER);
        sc.scale.set(3, 3);
        return sc;
    }

}
