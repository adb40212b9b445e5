package rs.codecentric.android.persistence;

/**
 * Starts a condition for EntityHelper.findBy (the part after WHERE). No terms are added through
 * the builder, so build() gives the empty start that callers append "column='value'" to.
 */
public class ConditionBuilder {

    public ConditionBuilder(EntityMetaData metaData) {
    }

    public String build() {
        return "";
    }
}
