/*
 * Pairs a nullable Long id with a name, through public fields and accessors.
 */
package cn.com.pritarel.myprinter.bean;

public class IdNameItem {
    public Long id;
    
    public String name;

    /**
     * The primitive overload always stores a boxed, non-null id, and a literal null argument
     * resolves to the Long overload below.
     */
    public IdNameItem(long id,String name) {
        this.id = id;
        this.name = name;
    }

    public IdNameItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IdNameItem() {
    }
}
