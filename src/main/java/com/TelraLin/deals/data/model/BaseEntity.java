/*
 * Plain public fields for entity type, id and template id, inherited by DealsListItems.
 */
package com.TelraLin.deals.data.model;

public class BaseEntity {
    public EntityTypes mTypeOfEntity;
    public String mId;
    public String mTemplateId;
}
