package unnamed;

import java.util.List;

public final class ItemList extends eg1<ItemList, ItemListBuilder> implements ug0 {
  private static final ItemList defaultInstance;
  private int count_;
  private uf0<Item> items_ = eg1.z();

  static {
    ItemList itemList = new ItemList();
    defaultInstance = itemList;
    eg1.o(ItemList.class, itemList);
  }

  public static ItemListBuilder newBuilder() {
    return (ItemListBuilder) defaultInstance.s();
  }

  public static ItemList getDefaultInstance() {
    return defaultInstance;
  }

  public static ItemList parseFrom(byte[] data, sf1 extensionRegistry) {
    return eg1.x(defaultInstance, data, extensionRegistry);
  }

  public static void setCount(ItemList itemList, int value) {
    itemList.count_ = value;
  }

  public static void addItems(ItemList itemList, Item item) {
    item.getClass();
    if (!itemList.items_.a()) {
      itemList.items_ = eg1.e(itemList.items_);
    }
    itemList.items_.add(item);
  }

  public final int getItemsCount() {
    return this.items_.size();
  }

  public final int getCount() {
    return this.count_;
  }

  public final Item getItems(int i) {
    return this.items_.get(i);
  }

  public final List<Item> getItemsList() {
    return this.items_;
  }

  @Override
  public final Object r(int methodToInvoke, Object arg1, Object arg2) {
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", Item.class};
        return eg1.n(defaultInstance, "", objArr);
      case 3:
        return new ItemList();
      case 4:
        return new ItemListBuilder(null);
      case 5:
        return defaultInstance;
      default:
        return null;
    }
  }
}
