/*
 * Backs an order-creation screen. It loads the workflows offered for a new order on the network
 * executor and exposes contractors, branches and the logged-in operator as LiveData. It also holds
 * the user's workflow, contractor and branch picks. The setters write those picks on the calling
 * thread. ValidLiveData watches the contractor and workflow picks and publishes a list of
 * validation messages, which is empty once both are chosen.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Workflow;
import de.belsara.common_libs.state.WorkflowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewOrderViewModel extends CargoViewModel {
    private static final String TAG = "NewOrderViewModel";

    public MutableLiveData<Workflow> selectedWorkflow = new MutableLiveData<>();
    public MutableLiveData<Contractor> selectedContractor = new MutableLiveData<>();
    public MutableLiveData<Branch> selectedBranch = new MutableLiveData<>();

    /**
     * Must stay below selectedContractor and selectedWorkflow, because field initializers run in
     * order and moving it up would hand null sources to the constructor. The branch pick is not
     * part of this check.
     */
    public ValidLiveData validLiveData = new ValidLiveData(selectedContractor, selectedWorkflow);

    public NewOrderViewModel(Application application) {
        super(application);
    }

    public LiveData<List<Workflow>> getWorkflows() {

        final MutableLiveData<List<Workflow>> data = new MutableLiveData<>();

        final CargoApplication cargoApplication = getCargoApplication();

        // Each call builds a fresh LiveData and starts a new background load. The result arrives
        // through postValue because this lambda runs off the main thread.
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            final List<Workflow> list = new ArrayList<>();

            final List<Workflow> workflows =
                    WorkflowManager.getInstance().getWorkflows(cargoApplication);

            for (Workflow workflow : workflows) {
                // With the NO_ADAC feature, every id containing ADAC is dropped; without it, only
                // the six exact ids below are dropped. For example, an id ADAC_OTHER is kept
                // without the feature and removed with it, while ADAC_SERVICE is removed either
                // way.
                if (cargoApplication.hasFeature("NO_ADAC")) {
                    if (!workflow.getWorkflowId().contains("ADAC")) { // Ignore all ADAC workflows
                        list.add(workflow);
                    }
                } else {
                    if (!workflow.getWorkflowId().equals("ADAC_SERVICE")
                            && !workflow.getWorkflowId()
                            .equals("ADAC_BREAKDOWN_SERVICE")
                            && !workflow.getWorkflowId().equals("ADAC_RECOVER_SERVICE")
                            && !workflow.getWorkflowId().equals("ADAC_TOWING_SERVICE")
                            && !workflow.getWorkflowId().equals("PORTA_RAD-WORKFLOW")
                            && !workflow.getWorkflowId()
                            .equals("ADAC_TUEROEFFNUNG_SERVICE")) {
                        list.add(workflow);
                    }
                }
            }

            // Sort by cleartext name of workflow (String)
            Collections.sort(list, (Workflow w1, Workflow w2) -> w1.getLabel()
                    .compareTo(w2.getLabel()));
            // The list was sorted by label with String.compareTo, which is case-sensitive, so
            // labels starting with an uppercase letter come before those starting with a lowercase
            // one.
            data.postValue(list);
        });


        return data;
    }

    public LiveData<List<Contractor>> getContractors() {
        final LiveData<List<Contractor>> liveData = getCargoApplication().getDatabase()
                .contractorModel().loadAllRegularAsync();
        return liveData;
    }

    public LiveData<List<Branch>> getBranches() {
        final LiveData<List<Branch>> data = getCargoApplication().getDatabase().branchModel()
                .loadAllAsync();
        return data;
    }

    public void setWorkflow(Workflow workflow) {
        this.selectedWorkflow.setValue(workflow);
    }

    public void setContractor(Contractor contractor) {
        this.selectedContractor.setValue(contractor);
    }

    public void setBranch(Branch branch) {
        this.selectedBranch.setValue(branch);
    }

    // returns the current operator
    public LiveData<OperatorUser> getCurrentOperator() {
        CargoApplication cargoApplication = getCargoApplication();
        MediatorLiveData<OperatorUser> currentOperatorLiveData = new MediatorLiveData<>();
        // The operator row is looked up by the application's operator id on the disk executor and
        // posted once, so the returned LiveData does not follow later changes to that row.
        cargoApplication.getAppExecutors().diskIO()
                .execute(() -> currentOperatorLiveData
                        .postValue(cargoApplication.getDatabase().operatorUserModel()
                                .find(cargoApplication.getOperatorId())));
        return currentOperatorLiveData;
    }

    /**
     * Emits the problems with the current contractor and workflow picks, one message for each
     * missing value; an empty list means both are set.
     */
    public static class ValidLiveData extends MediatorLiveData<List<String>> {

        private Contractor contractor;
        private Workflow workflow;

        public ValidLiveData(LiveData<Contractor> contractorLiveData, LiveData<Workflow> workflowLiveData) {
            // Each lambda parameter shadows the field of the same name, so combine gets the fresh
            // value for the source that changed and the stored field for the other. The sources
            // are only observed while this LiveData has an active observer.
            addSource(contractorLiveData, contractor -> {
                this.contractor = contractor;
                setValue(combine(contractor, workflow));
            });
            addSource(workflowLiveData, workflow -> {
                this.workflow = workflow;
                setValue(combine(contractor, workflow));
            });
            // Runs before any source has emitted, so the first value holds both messages. setValue
            // here requires the view model to be constructed on the main thread.
            setValue(combine(contractor, workflow));
        }

        private List<String> combine(Contractor c, Workflow w) {
            final ArrayList<String> list = new ArrayList<>();
            if (c == null) {
                list.add("Auftraggeber ist ung\u00fcltig!");
            }
            if (w == null) {
                list.add("Arbeitsablauf ist ung\u00fcltig!");
            }
            return list;
        }
    }
}
