package net.melsavo.company.bases;

import net.melsavo.company.TestSupport;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.member.service.MemberApiClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app signs in at start with its settings' account; leaving the garden shows at the next sync. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void reset() {
        TestSupport.backend();
    }

    @Test
    public void signsInAtStartThenLeavingTheGardenShowsAtTheNextSync() {
        final AppContext app = AppContext.getInstance();
        TestSupport.waitFor(() -> app.getCurrentUser() != null);
        Member member = app.getCurrentUser();
        assertEquals("m1", member.getId());
        assertTrue(member.isJoinFactory());
        assertEquals("gd1", member.getGarden().getId());

        // The token the session holds goes with the call: the member who leaves is the signed-in one.
        new MemberApiClient().exitGarden();
        Member synced = new MemberApiClient().syncMember(app.getUserName(), app.getPassword());
        assertFalse(synced.isJoinFactory());
        assertNull(synced.getGarden());
    }
}
