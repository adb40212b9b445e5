/*
 * Exercises the generic entity helper on LicenseCityLetters rows, covering insert, update, lookup
 * by id, listing, deleting everything and a condition search. Before each test a new helper is
 * built on the Robolectric application, which is cast to ApplicationContext. save() fills in the
 * two fields and stores the entity, and the tests then read the id that the helper writes back
 * into it.
 */
package rs.codecentric.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.LicenseCityLetters;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntityHelperTest {
    private EntityHelper<LicenseCityLetters> helper;

    @Before
    public void setUp() {
        helper = new EntityHelper<>((ApplicationContext) RuntimeEnvironment.getApplication(), LicenseCityLetters.class);
    }

    private LicenseCityLetters save(String letters, String city) {
        LicenseCityLetters entity = new LicenseCityLetters();
        entity.licenseLetters = letters;
        entity.licenseCity = city;
        helper.saveOrUpdate(entity);
        return entity;
    }

    @Test
    public void insertThenUpdateKeepsOneRow() {
        LicenseCityLetters entity = save("M", "Munich");
        // The first row gets id 1. Saving the same entity again with that id updates the row, so
        // listAll still returns a single row.
        assertEquals(1, entity.id);
        entity.licenseCity = "München";
        helper.saveOrUpdate(entity);

        List<LicenseCityLetters> all = helper.listAll();
        assertEquals(1, all.size());
        assertEquals("München", helper.findById(1).licenseCity);
    }

    @Test
    public void findByIdOfMissingIdIsNull() {
        save("B", "Berlin");
        // Only id 1 exists, so asking for id 2 returns null rather than throwing.
        assertNull(helper.findById(2));
    }

    @Test
    public void deleteAllStartsIdsAtOneAgain() {
        save("B", "Berlin");
        save("K", "Köln");
        helper.deleteAll();

        // After deleteAll the next insert gets id 1 again, so the ids restart together with the
        // emptied table.
        assertEquals(1, save("HH", "Hamburg").id);
        assertEquals(1, helper.listAll().size());
    }

    @Test
    public void findByWithFinderCondition() {
        save("B", "Berlin");
        save("BA", "Bamberg");
        EntityMetaData metaData = EntityMetaDataProvider.getInstance().getMetaData(LicenseCityLetters.class);
        String condition = "";
        // The builder's output for the metadata comes first, followed by the column mapped from
        // licenseLetters compared with 'BA'. Because this is an equality test, "B" (Berlin) does
        // not match and only Bamberg is found.
        condition += new ConditionBuilder(metaData).build();
        condition += metaData.getPersistentField("licenseLetters").getColumnName() + "='" + "BA" + "'";

        List<LicenseCityLetters> found = helper.findBy(condition);
        assertEquals(1, found.size());
        assertEquals("Bamberg", found.get(0).licenseCity);
    }
}
