/*
 * Checks ThemeCenter's parsing of the home theme JSON that the server returns for the shop. setUp
 * fetches the raw theme string through GoSellApi and parses it once; parseHomeThemes keeps the
 * header component apart, readable through getHomeHeaderComponent, and returns the remaining
 * components. The second test feeds it broken JSON and expects the earlier result and header to
 * stay.
 */
package com.renrato.gosell.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.theme.schema.ThemeSchemaCollection1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeCenterTest {
    private List<ThemeComponent> components;

    @Before
    public void setUp() {
        BackendServer server = TestSupport.setUp();
        String theme = GoSellApi.getGoSellService().requestTheme(server.shopId()).blockingGet().body();
        // The parse also stores the header on the singleton, which the tests read back afterwards.
        components = ThemeCenter.getInstance().parseHomeThemes(theme);
    }

    @Test
    public void headerIsKeptApartAndTheBookingGridSplitsIntoOneComponentPerCollection() {
        ThemeCenter center = ThemeCenter.getInstance();
        assertEquals("comp_header1", center.getHomeHeaderComponent().getComponentId());
        assertEquals("Renrato Shop", center.getHomeHeaderComponent().getData()[0].getData().optString("title"));

        List<String> ids = new ArrayList<>(), titles = new ArrayList<>();
        for (ThemeComponent c : components) {
            ids.add(c.getComponentId());
            titles.add(c.getComponentTitle());
        }
        // The single booking grid in the theme comes back as two entries with the same id, one for
        // each of its collections.
        assertEquals(Arrays.asList("comp_product_grid1", "comp_booking_grid1", "comp_booking_grid1"), ids);
        assertEquals(Arrays.asList("New arrivals", "Hair", "Everyday goods"), titles);
        ThemeSchemaCollection1 hair = (ThemeSchemaCollection1) components.get(1).getData()[0];
        assertEquals(801, hair.getCollectionId());
        // Each split entry holds just its own collection, here the one with id 801.
        assertEquals(1, components.get(1).getData().length);
    }

    @Test
    public void aMalformedThemeKeepsThePreviousOne() {
        ThemeComponent header = ThemeCenter.getInstance().getHomeHeaderComponent();
        List<ThemeComponent> before = new ArrayList<>(components);

        // The JSON is cut off mid-object, so parsing fails.
        List<ThemeComponent> after = ThemeCenter.getInstance().parseHomeThemes("[{\"component_id\": \"comp_x\", ");

        // On failure the previous list comes back unchanged and the header stays the same
        // instance.
        assertEquals(before, after);
        assertSame(header, ThemeCenter.getInstance().getHomeHeaderComponent());
    }
}
