// Stand-in for Productive Bees' sturdy bee cage (Productive Bees): a bee cage that survives releasing its bee. Not the real code.
package cy.jdkdigital.productivebees.common.item;

public class SturdyBeeCage extends BeeCage {
    public SturdyBeeCage(Properties properties) {
        super(properties);
    }
}
