/*
 * Exposes stored artifact change events as a tabular data source by extending the generic user
 * event data source with artifact-specific columns. The base class receives the event class and
 * parameters, and createExtraColumnStrategies supplies one ColumnStrategy per extra column. Each
 * strategy maps a column name to an event property and decides how that column is read, filtered,
 * sorted and offered as a list of choices. The artifact type id column reads the two injected
 * collaborators when it builds its choices, so both setters must run before those choices are
 * requested.
 */
package com.hp.systinet.sc.userevent.impl.afchange;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.SdmUiLabelResolver;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.userevent.afchange.ArtifactChangeEventDataSource;
import com.hp.systinet.sc.userevent.datasource.ColumnStrategy;
import com.hp.systinet.sc.userevent.datasource.ColumnStrategyBase;
import com.hp.systinet.sc.userevent.datasource.CriteriaWrapper;
import com.hp.systinet.sc.userevent.datasource.UserEventDataSourceBaseImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Required;

/**
 * Implementation of the data source for artifact change events.
 */
public class ArtifactChangeEventDataSourceImpl extends UserEventDataSourceBaseImpl<ArtifactChangeEvent> implements ArtifactChangeEventDataSource {

    /**
     * injected
     */
    private ArtifactRegistry artifactRegistry;

    /**
     * injected
     */
    private SdmUiLabelResolver sdmUiLabelResolver;



    /**
     * The event class passed to the base fixes the entity type that all column strategies read
     * from; params is handed on unchanged.
     */
    public ArtifactChangeEventDataSourceImpl(Map<String, Object> params) {
        super(ArtifactChangeEvent.class, params);
    }

    /**
     * Injects registry with all known artifacts.
     * @param artifactRegistry artifact registry.
     */
    @Required
    public void setArtifactRegistry(ArtifactRegistry artifactRegistry) {
        // Read only by the artifact type id column when it lists the selectable types.
        this.artifactRegistry = artifactRegistry;
    }


    /**
     * Injects UI label resolver which is used to obtain a "human readable label" from a given artifact type id.
     * @param sdmUiLabelResolver artifact type resolver
     */
    @Required
    public void setSdmUiLabelResolver(SdmUiLabelResolver sdmUiLabelResolver) {
        // Turns each concrete type's SDM name into the label shown beside it in the type id
        // choices.
        this.sdmUiLabelResolver = sdmUiLabelResolver;
    }

    @Override
    protected List<ColumnStrategy<ArtifactChangeEvent>> createExtraColumnStrategies() {

        final List<ColumnStrategy<ArtifactChangeEvent>> result = new ArrayList<ColumnStrategy<ArtifactChangeEvent>>();

        // The event type code column lists every ArtifactChangeEventType constant as a choice,
        // with no filtering of constants.
        result.add(new EventTypeCodeColumnStrategy<ArtifactChangeEvent>() {
            @Override
            protected List<ColumnValue> createPossibleColumnValues() {
                ArtifactChangeEventType[] sources = ArtifactChangeEventType.values();
                List<ColumnValue> result = new ArrayList<ColumnValue>(sources.length);
                for (ArtifactChangeEventType source : sources) {
                    // ColumnValue takes the display label first and the stored value second, the
                    // same order the type id column uses.
                    result.add(new ColumnValue(source.getLabel(), source.getCode()));
                }
                return result;
            }
        });

        // The name column is added right after the code column; getEventTypeName is not read here,
        // so any change to how names are shown belongs in that strategy.
        result.add(new EventTypeNameColumnStrategy());

        // artifact specific columns:
        result.add(new ArtifactUuidColumnStrategy());
        result.add(new ArtifactNameColumnStrategy());
        result.add(new ArtifactTypeIdColumnStrategy());
        result.add(new ArtifactTypeNameColumnStrategy());
        result.add(new ArtifactOwnerNameColumnStrategy());
        result.add(new ArtifactOwnerPrincipalColumnStrategy());
        result.add(new ArtifactVersionColumnStrategy());

        return result;
    }

    @Override
    protected void performExtraComputations(@NotNull List<ResultRow> data) {

    }




    /**
     * Only the constructor and value getter are overridden here, so filtering, sorting and
     * metadata are whatever ColumnStrategyBase provides by default.
     */
    private static class ArtifactUuidColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        public ArtifactUuidColumnStrategy() {
            super("artifactUuid", "artifactUuid");
        }

        public Object getColumnValue(@NotNull ArtifactChangeEvent event) {
            return event.getArtifactUuid();
        }
    }


    /**
     * Artifact name is searched/filtered using SQL like query.
     */
    private static class ArtifactNameColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        public ArtifactNameColumnStrategy() {
            super("artifactName", "artifactName");
        }

        /**
         * LIKE matching lets a partial artifact name select events, while the type id column below
         * needs an exact match.
         */
        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.LIKE);
        }

        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            applyLikeFilter(filter, criteriaWrapper);
        }

        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }

        public Object getColumnValue(@NotNull ArtifactChangeEvent event) {
            return event.getArtifactName();
        }

    }

    /**
     * Artifact type id is searched/filtered using equals.
     */
    private class ArtifactTypeIdColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        /**
         * This strategy is a non-static inner class because createPossibleColumnValues reads the
         * enclosing instance's artifactRegistry and sdmUiLabelResolver; declaring it static would
         * not compile.
         */
        public ArtifactTypeIdColumnStrategy() {
            super("artifactTypeId", "artifactTypeId");
        }

        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }

        @Override
        protected List<ColumnValue> createPossibleColumnValues() {

            // The registry is asked on every call, so the choices follow the artifact types known
            // at that moment.
            List<ArtifactDescriptor> artifactDescriptors = artifactRegistry.enumerateArtifactDescriptors();

            List<ColumnValue> result = new ArrayList<ColumnValue>();

            for (ArtifactDescriptor desc : artifactDescriptors) {
                // Abstract types are skipped because they are not offered as choices; for example,
                // 5 descriptors of which 2 are abstract yield 3 choices.
                if (desc.isAbstract()) {
                    continue;
                }
                String sdmName = desc.getSdmName();
                // The label is for display only; the SDM name is the value stored, and it is what
                // an equality filter on this column compares against.
                String label = sdmUiLabelResolver.getArtifactLabel(sdmName).getString();

                result.add(new ColumnValue(label, sdmName));
            }

            // sort:
            sortByLabel(result);

            // The list is sorted by label before returning, so choices appear in label order and
            // not in registry order.
            return result;
        }

        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            // Filter creation and application both use EQUALS, so a chosen SDM name matches only
            // events of exactly that type.
            applyEqualsFilter(filter, criteriaWrapper, StringOperator.EQUALS);
        }
    }


    /**
     * Artifact type name - cannot be filtered, only displayed and sorted.
     */
    private static class ArtifactTypeNameColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        /**
         * No createFilter or applyFilter override exists here, so this column relies on the base
         * class for those, unlike the name and version columns.
         */
        public ArtifactTypeNameColumnStrategy() {
            super("artifactTypeName", "artifactTypeName");
        }

        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }

        public Object getColumnValue(@NotNull ArtifactChangeEvent event) {
            return event.getArtifactTypeName();
        }

    }

    /**
     * Owner name is searched/filtered using SQL like query.
     */
    private static class ArtifactOwnerNameColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        public ArtifactOwnerNameColumnStrategy() {
            // The column name is flat, but the property path is nested through the owner, matching
            // the getArtifactOwner().getName() read below.
            super("artifactOwnerName", "artifactOwner.name");
        }

        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.LIKE);
        }

        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            applyLikeFilter(filter, criteriaWrapper);
        }

        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }

        public Object getColumnValue(@NotNull ArtifactChangeEvent event) {
            // Every event read here must have an owner; a null owner would throw a
            // NullPointerException when the row is built.
            return event.getArtifactOwner().getName();
        }
    }


    /**
     * Owner's principal - cannot be filtered or sorted.
     */
    private static class ArtifactOwnerPrincipalColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        public ArtifactOwnerPrincipalColumnStrategy() {
            // A null property path leaves this column with no persistent property to filter or
            // sort on; its value is read straight from the owner object.
            super("artifactOwnerPrincipal", null);
        }

        public Object getColumnValue(@NotNull ArtifactChangeEvent event) {
            // Like the owner name column, this needs a non-null owner on each event.
            return event.getArtifactOwner().getPrincipal();
        }
    }

    /**
     * Version name is searched/filtered using SQL like query.
     */
    private static class ArtifactVersionColumnStrategy extends ColumnStrategyBase<ArtifactChangeEvent> {

        public ArtifactVersionColumnStrategy() {
            // Column name and property path are both artifactVersion, so LIKE filters and sorting
            // work on the stored version text.
            super("artifactVersion", "artifactVersion");
        }

        public Filter<?> createFilter(@NotNull PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.LIKE);
        }

        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        public void applyFilter(@NotNull Filter<?> filter, @NotNull CriteriaWrapper criteriaWrapper) {
            applyLikeFilter(filter, criteriaWrapper);
        }

        public void applySorting(@NotNull Order.Direction direction, @NotNull DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }

        public Object getColumnValue(@NotNull ArtifactChangeEvent event) {
            // Returns the version value as stored on the event, with no formatting.
            return event.getArtifactVersion();
        }

    }
}
