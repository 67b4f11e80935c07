package es.evtaria.burovozapp.pojos;

import java.util.ArrayList;
import java.util.List;

/**
 * Request that changes the alias, favourite mark or deletion of items, one ItemProperty each.
 */
public class SetItemPropertiesRequest extends EvtariaRequest {

    private List<ItemProperty> itemProperties = new ArrayList<>();

    public List<ItemProperty> getItemProperties() { return itemProperties; }

    public void setItemProperties(List<ItemProperty> itemProperties) { this.itemProperties = itemProperties; }
}
