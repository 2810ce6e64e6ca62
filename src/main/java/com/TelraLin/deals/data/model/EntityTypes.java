/*
 * Package-private kinds of entity that BaseEntity.mTypeOfEntity can hold.
 */
package com.TelraLin.deals.data.model;

enum EntityTypes {
    productEntity,
    outletEntity,
    dealsEntity,
    addsEntity
}
