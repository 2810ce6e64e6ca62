/*
 * Maps positions in one flat list onto a list of templates. Each template occupies one heading row
 * followed by getSize() content rows. A position resolves to a MappingHolder giving the row kind,
 * the template index and the offset inside that template. Results are cached per position.
 */
package com.TelraLin.deals.data;

import com.TelraLin.deals.data.model.DealsTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DealsTemplateToRowItemMapper {

    private ArrayList<DealsTemplate> mNestedHeadingRowList;
    /**
     * Cached answers are never cleared, so a changed template list or changed sizes need a new
     * mapper.
     */
    private Map<Integer, MappingHolder> mapping = new HashMap<>();
    private int totalSize = -1;

    public DealsTemplateToRowItemMapper(ArrayList<DealsTemplate> nestedRowList) {
        mNestedHeadingRowList = nestedRowList;
    }

    /**
     * Valid positions run from 0 to totalSize() minus one. Returns null when the template list is
     * null or empty.
     */
    public MappingHolder getMappingForPosition(int position) {
        MappingHolder mappingHolder = null;
        if (mapping.containsKey(position)) {
            mappingHolder = mapping.get(position);
        }
        if (mappingHolder != null || mNestedHeadingRowList == null || mNestedHeadingRowList.size() <= 0) {
            return mappingHolder;
        }

        int nestedRowIndex = 0;
        int size_sofar = 0;
        // Walks through the templates, adding each size plus one heading, until position falls
        // inside a template's span. Worked example with sizes [2,3]: position 0 is heading 0, and
        // position 2 is content of template 0 at offset 1. Position 3 is heading 1. Position 4 is
        // content of template 1 at offset 0.
        for (nestedRowIndex = 0; size_sofar + nestedRowIndex < position; nestedRowIndex++) {
            int prev_size = size_sofar;
            size_sofar += mNestedHeadingRowList.get(nestedRowIndex).getSize();
            if (size_sofar + nestedRowIndex >= position) {
                //Means, this position is inside the range of this nestedRow. Just that we don't know which row yet.
                size_sofar = prev_size;
                break;
            }
        }
        if (size_sofar + nestedRowIndex == position) {
            //This position is a heading View position
            mappingHolder = new MappingHolder(ItemType.HEADING, nestedRowIndex, -1);
            mapping.put(position, mappingHolder);
            return mappingHolder;
        } else {
            //This position is inside size_sofar + 1 + mNestedHeadingRowList.get(nestedRowIndex).getSize()
            int row_inner_position = position - size_sofar - nestedRowIndex - 1;
            mappingHolder = new MappingHolder(ItemType.CONTENT, nestedRowIndex, row_inner_position);
            mapping.put(position, mappingHolder);
            return mappingHolder;
        }
    }

    /**
     * Returns null in the same cases where the mapping is null.
     */
    public ItemType getViewTypeForPosition(int position) {
        MappingHolder mappingHolder = getMappingForPosition(position);
        ItemType itemType = null;
        if (mappingHolder != null) {
            itemType = mappingHolder.itemType;
        }
        return itemType;
    }

    /**
     * Gives the sum of all template sizes plus one heading per template; for example, sizes [2,3]
     * give 7. Throws NullPointerException if the template list is null.
     */
    public int totalSize() {
        int totalSize;
        if (this.totalSize != -1) {
            totalSize = this.totalSize;
        } else {
            int size = 0;
            for (DealsTemplate dealsTemplate : mNestedHeadingRowList) {
                size += dealsTemplate.getSize();
            }
            totalSize = size + mNestedHeadingRowList.size();
        }
        return totalSize;
    }

    public enum ItemType {
        HEADING,
        CONTENT
    }

    /**
     * For a HEADING, innerOffset is -1. For CONTENT, it is the zero-based row inside the template.
     */
    public class MappingHolder {
        public ItemType itemType;
        public int templateIndex;
        public int innerOffset;

        MappingHolder(ItemType itemType, int templateIndex, int innerOffset) {
            this.itemType = itemType;
            this.templateIndex = templateIndex;
            this.innerOffset = innerOffset;
        }
    }
}
